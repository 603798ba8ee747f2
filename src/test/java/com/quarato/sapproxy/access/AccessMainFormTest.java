/*
 * Drives AccessMainForm through its Swing controls, then checks the files, stored properties and
 * JCo destination it leaves behind. Every test starts from a cleared working directory and builds
 * a new form. Most tests click the update button before generating, so a destination exists when
 * functions are read. Message dialogs the form opens are found by polling the open windows.
 * closeDialog closes them and returns their text. requestedLocation is shared between the first
 * test and the anonymous form subclass it creates.
 */
package com.quarato.sapproxy.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.quarato.sapproxy.WorkingDirectory;
import com.quarato.util.PasswordUtil;
import com.quarato.util.SimpleProperties;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AccessMainFormTest
{
	/**
	 * Where the form last asked to be placed; without a window manager, the X server may show the
	 * window elsewhere.
	 */
	private static Point requestedLocation = null;

	/**
	 * Runs before every test, so windows, files and dated folders from an earlier test cannot
	 * change what the next one sees.
	 */
	@BeforeEach
	void clear() throws Exception
	{
		WorkingDirectory.clear();
	}

	/**
	 * The constructor reads these stored values, so they must be written before the form is built.
	 */
	@Test
	void startWritesTheTemplateAndRestoresSavedSettings() throws Exception
	{
		SimpleProperties.setStringProperty(AccessMainForm.HOST_NAME, "sap.test");
		SimpleProperties.setStringProperty(AccessMainForm.WINDOW_LOCATION_X, "40");
		SimpleProperties.setStringProperty(AccessMainForm.WINDOW_LOCATION_Y, "50");

		// Overriding setLocation captures the coordinates the constructor asks for, here 40 and
		// 50, and still places the window.
		AccessMainForm form = new AccessMainForm()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void setLocation(int x, int y)
			{
				requestedLocation = new Point(x, y);
				super.setLocation(x, y);
			}
		};

		// clear() deleted Functions.txt, so the form writes its template text to that file and
		// shows the same text in the list field.
		assertEquals(form.initialInformation, Files.readString(Path.of("Functions.txt")));
		assertEquals(form.initialInformation, form.functionNames.getText());
		assertEquals("sap.test", form.hostName.getText());
		// No client was stored, so 001 is the value the form falls back to.
		assertEquals("001", form.sapClient.getText());
		assertEquals(new Point(40, 50), requestedLocation);
		assertTrue(form.isShowing());
	}

	@Test
	void okSavesTheFieldsAndRegistersTheTypedConnection() throws Exception
	{
		AccessMainForm form = new AccessMainForm();
		// Without Password.txt the typed field is shown.
		assertTrue(Arrays.asList(form.inputPanel.getComponents()).contains(form.password));
		form.hostName.setText("sap.test");
		form.userName.setText("tester");
		form.password.setText("typed for Ok");
		Environment.registerDestinationDataProvider(null);

		// doClick fires the action on the calling thread, so the saves and the registration
		// checked below are done when it returns.
		form.updateButton.doClick();

		assertEquals("sap.test", SimpleProperties.getStringPropertyWithDefault(AccessMainForm.HOST_NAME, null));
		assertEquals("tester", SimpleProperties.getStringPropertyWithDefault(AccessMainForm.USER_NAME, null));
		// The destination is looked up by the provider's class name. Its properties show the typed
		// host under the message-server key, and the typed user and password under theirs.
		Properties connection = JCoDestinationManager.getDestination("SystemDestinationDataProvider").getProperties();
		assertEquals("sap.test", connection.getProperty(DestinationDataProvider.JCO_MSHOST));
		assertEquals("tester", connection.getProperty(DestinationDataProvider.JCO_USER));
		assertEquals("typed for Ok", connection.getProperty(DestinationDataProvider.JCO_PASSWD));
		// The generation button is showing after a successful update.
		assertTrue(form.generationButton.isShowing());
	}

	@Test
	void generatedPasswordFileIsReadAtTheNextStart() throws Exception
	{
		AccessMainForm first = new AccessMainForm();
		first.newPassword.setText("kept secret");
		// The generate button is reached as the first button among the new-password field's
		// siblings in its parent container.
		JButton generate = (JButton) Arrays.stream(first.newPassword.getParent().getComponents())
				.filter(component -> component instanceof JButton).findFirst().get();

		// The click opens a modal dialog, so it is sent to the event thread and the dialog is
		// closed from this thread.
		assertTrue(clickAndCloseDialog(generate).startsWith("The file: Password.new was generated."));
		first.dispose();
		// The form writes Password.new, and the next form reads only Password.txt, so the file is
		// renamed by hand.
		Files.move(Path.of("Password.new"), Path.of("Password.txt"));

		AccessMainForm second = new AccessMainForm();
		// The second form has decrypted the stored password. It shows a label in place of the
		// typed field, and its Ok click passes that password to the destination.
		assertEquals("kept secret", String.valueOf(second.currentPassword));
		assertTrue(Arrays.stream(second.inputPanel.getComponents()).anyMatch(
				component -> component instanceof JLabel && "Password found on file.".equals(((JLabel) component).getText())));
		assertFalse(Arrays.asList(second.inputPanel.getComponents()).contains(second.password));
		second.updateButton.doClick();
		assertEquals("kept secret", JCoDestinationManager.getDestination("SystemDestinationDataProvider")
				.getProperties().getProperty(DestinationDataProvider.JCO_PASSWD));
	}

	/**
	 * PasswordUtil's decryption fails when the key differs. The test expects the constructor to
	 * end with a RuntimeException.
	 */
	@Test
	void passwordFileOfAnotherKeyStopsTheStart() throws Exception
	{
		Files.writeString(Path.of("Password.txt"), PasswordUtil.encryptPassword("another key", "kept secret"));

		assertThrows(RuntimeException.class, AccessMainForm::new);
	}

	@Test
	void documentFunctionsWritesDocumentationAndProxyClasses() throws Exception
	{
		AccessMainForm form = new AccessMainForm();
		form.password.setText("typed");
		form.updateButton.doClick();
		// The list mixes a heading comment, a blank line, an extends line naming the base package,
		// and two lines that each give a function name and its package.
		form.functionNames.setText("# Customers\n\nextends com.acme.base\nZ_CUSTOMER_GET com.acme.customer\n"
				+ "Z_CUSTOMER_COUNT com.acme.customer\n");

		// run() is called on the test thread, so the whole generation ends before the assertions
		// below.
		form.new GenerateCommandAction().run();

		assertNull(form.exception);
		assertEquals(AccessMainForm.FINISHED_PROCESSING, form.progress);
		// Output goes into the one dated folder made since clear(). Each documentation file is
		// named after its whole list line, space included.
		Path folder = WorkingDirectory.outputFolder();
		String documentation = WorkingDirectory.read(folder.resolve("Z_CUSTOMER_GET com.acme.customer.txt"));
		assertTrue(documentation.startsWith("Function: Z_CUSTOMER_GET\r\nImport Parameters\r\n"));
		assertTrue(documentation.contains("  2 - LANGUAGE CHAR(2) - Language key"));
		assertTrue(Files.exists(folder.resolve("Z_CUSTOMER_COUNT com.acme.customer.txt")));
		// The extends line places the base classes PortType and Parameters under com/acme/base,
		// and the generated input class extends that Parameters.
		assertTrue(WorkingDirectory.read(folder.resolve("com/acme/base/PortType.java"))
				.contains("public abstract class PortType"));
		assertTrue(Files.exists(folder.resolve("com/acme/base/Parameters.java")));

		Path customer = folder.resolve("com/acme/customer");
		String input = WorkingDirectory.read(customer.resolve("Z_Customer_Get_Input.java"));
		assertTrue(input.contains("public class Z_Customer_Get_Input extends com.acme.base.Parameters"));
		// Names are rewritten as shown: Z_CUSTOMER_GET becomes Z_Customer_Get, CUSTOMER_ID becomes
		// customer_Id, and the structure ZCUSTOMER_SELECTION becomes the class
		// Zcustomer_Selection.
		assertTrue(input.contains("private int customer_Id = 0;"));
		assertTrue(input.contains("private Zcustomer_Selection zcustomer_Selection = new Zcustomer_Selection();"));
		assertTrue(Files.exists(customer.resolve("Zcustomer_Selection.java")));
		assertTrue(Files.exists(customer.resolve("Z_Customer_Get_Output.java")));
		assertTrue(Files.exists(customer.resolve("Orders.java")));
		assertTrue(Files.exists(customer.resolve("Z_Customer_Count_PortType.java")));

		String portType = WorkingDirectory.read(customer.resolve("Z_Customer_Get_PortType.java"));
		// Formatted by uncrustify with ben.cfg: class members are indented with a tab.
		assertTrue(portType.contains("\n\tprivate Z_Customer_Get_Input z_Customer_Get_Input = null;"));
		// LANGUAGE is set at index 2, its place in the full import list, where the structure holds
		// index 1.
		assertTrue(portType.contains("inputParameterList.setValue(2, z_Customer_Get_Input.getLanguage());"));
		// Inside an ORDERS row, ORDER_DATE is field 1.
		assertTrue(portType.contains("orders_Table.setValue(1, orders_Item.getOrder_Date());"));
		// RETURN, a structure, is export 0, so NAME is read at 1.
		assertTrue(portType.contains("z_Customer_Get_Output.setName(outputParameterList.getString(1));"));
		assertTrue(portType.contains("z_Customer_Get_Output.setBirth_Date(outputParameterList.getDate(2));"));
	}

	/**
	 * Two runs on one form: a known function, then an unknown one.
	 */
	@Test
	void documentFunctionsSaysWhenItHasFinishedOrTheError() throws Exception
	{
		AccessMainForm form = new AccessMainForm();
		form.password.setText("typed");
		form.updateButton.doClick();
		form.functionNames.setText("Z_CUSTOMER_COUNT com.acme.customer");

		assertEquals("Finished processing.", clickAndCloseDialog(form.generationButton));

		// The dialog's message and the form's exception field hold the same text, trailing newline
		// included.
		form.functionNames.setText("Z_NO_SUCH com.acme.none");
		assertEquals("Z_NO_SUCH not found in SAP.\n", clickAndCloseDialog(form.generationButton));
		assertEquals("Z_NO_SUCH not found in SAP.\n", form.exception);
	}

	@Test
	void documentFunctionsSaysWhenItWasCancelled() throws Exception
	{
		AccessMainForm form = new AccessMainForm();
		form.password.setText("typed");
		form.updateButton.doClick();
		// Each comment line pauses a tenth of a second, so the progress monitor opens.
		form.functionNames.setText("# A comment line\n".repeat(40));

		// The click goes to the event thread so this thread is free to find the progress monitor.
		// Its first option is chosen on the event thread to cancel.
		SwingUtilities.invokeLater(form.generationButton::doClick);
		JOptionPane monitor = waitForDialog();
		SwingUtilities.invokeAndWait(() -> monitor.setValue(monitor.getOptions()[0]));

		assertEquals("Cancel requested.", closeDialog());
		// The cancel shows up as the form's stopTask flag.
		assertTrue(form.stopTask);
	}

	@Test
	void documentFunctionsWaitsForACancelledRunToLeaveItsFunction() throws Exception
	{
		AccessMainForm form = new AccessMainForm();
		form.password.setText("typed");
		form.updateButton.doClick();
		form.functionNames.setText("Z_CUSTOMER_COUNT com.acme.customer");
		// The SAP system reads its definitions from a pipe, so the run stays in its function until
		// the test writes them.
		String definitions = System.getProperty("jco.repository");
		Path pipe = Path.of("slow-sap");
		Files.deleteIfExists(pipe);
		// mkfifo creates a named pipe; a read from it blocks until something writes to it.
		new ProcessBuilder("mkfifo", pipe.toString()).start().waitFor();
		System.setProperty("jco.repository", pipe.toString());
		try
		{
			SwingUtilities.invokeLater(form.generationButton::doClick);
			JOptionPane monitor = waitForDialog();
			SwingUtilities.invokeAndWait(() -> monitor.setValue(monitor.getOptions()[0]));
			assertEquals("Cancel requested.", closeDialog());

			// The cancelled run is still blocked on the pipe, so a second click is refused.
			assertTrue(clickAndCloseDialog(form.generationButton).startsWith("There is a documentation process running."));
		}
		finally
		{
			// The property is restored in finally, so later tests read the real definitions even
			// when an assertion above fails.
			System.setProperty("jco.repository", definitions);
		}
		// Writing the real definitions into the pipe releases the blocked read. The join then
		// waits for the thread to end so it cannot run into the next test.
		Files.writeString(pipe, Files.readString(Path.of(definitions)));
		form.generationThread.join();
	}

	@Test
	void documentFunctionsWaitsForTheRunInProgress() throws Exception
	{
		AccessMainForm form = new AccessMainForm();
		form.password.setText("typed");
		form.updateButton.doClick();
		// Setting the flag by hand is enough for the click to be refused.
		form.running = true;

		assertTrue(clickAndCloseDialog(form.generationButton).startsWith("There is a documentation process running."));
		// A refused click leaves the timer unset.
		assertNull(form.timer);
	}

	@Test
	void closeSavesTheWindowAndTheFunctionList() throws Exception
	{
		AccessMainForm form = new AccessMainForm();
		// Without a window manager the X server may report the first placement late, so the window
		// is moved until it has stayed where asked for three reads in a row.
		Point place = new Point(70, 80);
		// At most 50 rounds of 100 ms, about five seconds. stayed counts reads in a row at (70,
		// 80); any miss resets it to 0, and the window is moved again.
		for (int i = 0, stayed = 0; i < 50 && stayed < 3; i++)
		{
			stayed = place.equals(form.getLocation()) ? stayed + 1 : 0;
			if (stayed == 0)
			{
				form.setLocation(place);
			}
			Thread.sleep(100);
		}
		form.functionNames.setText("Z_CUSTOMER_COUNT com.acme.customer");

		// saveContext is private, so the test reaches it through reflection.
		Method saveContext = AccessMainForm.class.getDeclaredMethod("saveContext");
		saveContext.setAccessible(true);
		saveContext.invoke(form);

		assertEquals("70", SimpleProperties.getStringPropertyWithDefault(AccessMainForm.WINDOW_LOCATION_X, null));
		assertEquals("80", SimpleProperties.getStringPropertyWithDefault(AccessMainForm.WINDOW_LOCATION_Y, null));
		// The width is saved as the window's current width, whatever that is.
		assertEquals(String.valueOf(form.getWidth()),
				SimpleProperties.getStringPropertyWithDefault(AccessMainForm.WINDOW_WIDTH_KEY, null));
		assertEquals("Z_CUSTOMER_COUNT com.acme.customer", Files.readString(Path.of("Functions.txt")));
	}

	/**
	 * Clicks the button on the event thread and closes the message dialog it opens.
	 * 
	 * @return the dialog's message.
	 */
	private static String clickAndCloseDialog(JButton button) throws Exception
	{
		// The click must not run on this thread, since the modal dialog it opens would block here
		// until closed.
		SwingUtilities.invokeLater(button::doClick);
		return closeDialog();
	}

	/**
	 * Closes the message dialog that is showing.
	 * 
	 * @return the dialog's message.
	 */
	private static String closeDialog() throws Exception
	{
		JOptionPane pane = waitForDialog();
		// The dialog's window is disposed on the event thread, which closes it without choosing
		// any option. The message is then read from the pane.
		SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(pane)::dispose);
		return String.valueOf(pane.getMessage());
	}

	/**
	 * @return the option pane of the dialog that is showing.
	 */
	private static JOptionPane waitForDialog() throws Exception
	{
		// Polls every 50 ms for up to 200 rounds, about ten seconds. The first showing JDialog is
		// taken, and the first child of its content pane is taken as the option pane.
		for (int i = 0; i < 200; i++)
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isShowing())
				{
					return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(50);
		}
		// fail throws, so nothing is returned. Its generic return type lets it stand in the return
		// statement.
		return fail("No dialog opened.");
	}
}
