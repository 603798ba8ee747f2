/*
 * Generates proxy sources from function models and checks them. The first test reads them as text.
 * The second compiles them with javac together with the JCo sources among the test resources, then
 * calls the generated port type through its own class loader. Both tests clear the working
 * directory and register the destination provider before generating. They wait for the formatter
 * before reading or compiling.
 */
package com.quarato.sapproxy.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarato.sapproxy.WorkingDirectory;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

class ProxyGeneratorTest {

	@Test
	void onlyDateFieldsBringTheDateImport() throws Exception {
		WorkingDirectory.clear();
		SystemDestinationDataProvider.selfRegister();
		// Both functions are generated into one folder. Only the Z_CUSTOMER_GET output has a Date
		// field, so the import is checked as present in one file and absent in the other.
		ProxyGenerator.generateProxy("proxies", "com.acme.base", FunctionDocumentationTest.fromSAP("Z_CUSTOMER_GET"));
		ProxyGenerator.generateProxy("proxies", "com.acme.base", FunctionDocumentationTest.fromSAP("Z_CUSTOMER_COUNT"));
		Path folder = Path.of("proxies/com/acme/customer");

		String output = WorkingDirectory.read(folder.resolve("Z_Customer_Get_Output.java"));
		assertTrue(output.contains("import java.util.Date;"));
		assertTrue(output.contains("private Date birth_Date = new Date();"));

		String count = WorkingDirectory.read(folder.resolve("Z_Customer_Count_Output.java"));
		assertTrue(count.contains("private int total = 0;"));
		assertFalse(count.contains("import java.util.Date;"));
	}

	/**
	 * Compiles the generated classes with the JCo API of the test data, whose SAP system hands the
	 * tables back as they were sent, and runs the port type.
	 */
	@Test
	void generatedProxiesCompileAndTablesComeBackOnceWithTheirDecimals() throws Exception {
		WorkingDirectory.clear();
		SystemDestinationDataProvider.selfRegister();
		// VISITS is an INT export and SHIP_TO a nested structure in the ORDERS rows.
		ProxyGenerator.generateMainPortType("compiled", "com.acme.base");
		ProxyGenerator.generateProxy("compiled", "com.acme.base", FunctionDocumentationTest.fromSAP("Z_CUSTOMER_GET"));
		// The formatter rewrites the generated files after they are written, so compiling earlier
		// could pick up files still being rewritten.
		WorkingDirectory.waitForFormatter();

		// Both -d and -classpath point at the output folder, so the generated classes and the JCo
		// sources compile together into it.
		List<String> arguments = new ArrayList<String>(List.of("-d", "compiled", "-classpath", "compiled"));
		Path jco = Path.of(getClass().getResource("/proxy-jco").toURI());
		try (Stream<Path> sources = Stream.concat(Files.walk(Path.of("compiled")), Files.walk(jco))) {
			sources.filter(path -> path.toString().endsWith(".java")).forEach(path -> arguments.add(path.toString()));
		}
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// javac's messages go into the buffer and appear in the failure message when the exit code
		// is not 0.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, errors, errors, arguments.toArray(new String[0])),
				errors::toString);

		// The parent is the platform loader, not the application loader, so every JCo class comes
		// from the freshly compiled folder.
		URLClassLoader loader = new URLClassLoader(new URL[] { Path.of("compiled").toUri().toURL() },
				ClassLoader.getPlatformClassLoader());
		Class<?> portType = loader.loadClass("com.acme.customer.Z_Customer_Get_PortType");
		Class<?> orders = loader.loadClass("com.acme.customer.Orders");
		// The port type is built with its first constructor and handed a new JCoDestination loaded
		// from that folder.
		Object port = portType.getConstructors()[0]
				.newInstance(loader.loadClass("com.sap.conn.jco.JCoDestination").getConstructor().newInstance());
		Object order = orders.getConstructor().newInstance();
		// One row with amount 12.50 is added. BigDecimal.equals compares scale, so the assertion
		// also checks that scale 2 comes back.
		orders.getMethod("setAmount", BigDecimal.class).invoke(order, new BigDecimal("12.50"));
		portType.getMethod("addOrders", orders).invoke(port, order);

		portType.getMethod("execute", loader.loadClass("com.acme.base.Parameters")).invoke(port,
				loader.loadClass("com.acme.customer.Z_Customer_Get_Input").getConstructor().newInstance());

		// The SAP system hands tables back as they were sent, so one row shows the table was sent
		// once.
		List<?> rows = (List<?>) portType.getMethod("getOrders_List").invoke(port);
		assertEquals(1, rows.size());
		assertEquals(new BigDecimal("12.50"), orders.getMethod("getAmount").invoke(rows.get(0)));
	}
}
