package com.quarato.sapproxy.generator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarato.sapproxy.WorkingDirectory;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ProxyGeneratorTest {

	@Test
	void onlyDateFieldsBringTheDateImportAndUnknownTypesGetNoField() throws Exception {
		WorkingDirectory.clear();
		SystemDestinationDataProvider.selfRegister();
		ProxyGenerator.generateProxy("proxies", "com.acme.base", FunctionDocumentationTest.fromSAP("Z_CUSTOMER_GET"));
		ProxyGenerator.generateProxy("proxies", "com.acme.base", FunctionDocumentationTest.fromSAP("Z_CUSTOMER_COUNT"));
		Path folder = Path.of("proxies/com/acme/customer");

		String output = WorkingDirectory.read(folder.resolve("Z_Customer_Get_Output.java"));
		assertTrue(output.contains("import java.util.Date;"));
		assertTrue(output.contains("private Date birth_Date = new Date();"));
		assertTrue(output.contains("private int credit_Limit = 0;"));
		assertFalse(output.contains("visits ="));
		assertFalse(output.contains("getVisits"));

		String count = WorkingDirectory.read(folder.resolve("Z_Customer_Count_Output.java"));
		assertTrue(count.contains("private int total = 0;"));
		assertFalse(count.contains("import java.util.Date;"));
	}
}
