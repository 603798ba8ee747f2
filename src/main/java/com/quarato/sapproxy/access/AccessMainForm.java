/*
 * A Swing frame that first shows a connection panel, with fields defaulted from SimpleProperties
 * and a password either decrypted from Password.txt or typed in. Pressing Ok saves those values,
 * passes them to the static SystemDestinationDataProvider, registers it and swaps in the
 * function-list editor, which is where the generation button lives. That button saves the list to
 * Functions.txt and starts a worker thread that generates proxies and documentation for each line.
 * The worker and a Swing Timer share progress through volatile fields; the timer updates a
 * ProgressMonitor every quarter second and ends the run.
 */
package com.quarato.sapproxy.access;

import com.quarato.sapproxy.generator.FunctionDocumentation;
import com.quarato.sapproxy.generator.ProxyGenerator;
import com.quarato.sapproxy.generator.SystemDestinationDataProvider;
import com.quarato.sapproxy.generator.model.Function;
import com.quarato.util.ExceptionSupport;
import com.quarato.util.FileSupport;
import com.quarato.util.PasswordUtil;
import com.quarato.util.SimpleProperties;
import com.quarato.util.StringSupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.Caret;

/**
 * Graphical Interface for SAP Proxy Generation Tool
 * 
 */
public class AccessMainForm extends JFrame
{
	// If is set the file will be read for the password.
	private boolean useEncryptedFile = true;

	// The key used to encrypt the password file.
	// This key must match the generator.
	String ENCRYPTION_KEY = "<ENCRYPTION_KEY>";

	/**
	 * Editable function list: read at construction, rewritten before each run and on close, then
	 * re-read line by line by the worker.
	 */
	private static final String FUNCTION_FILE = "Functions.txt";

	/**
	 * Read once, in the constructor, when useEncryptedFile is set.
	 */
	private static final String PASSWORD_FILE = "Password.txt";
	
	/**
	 * Generate writes here rather than to PASSWORD_FILE, so the active password file is never
	 * overwritten; the user renames it.
	 */
	private static final String NEW_PASSWORD_FILE = "Password.new";

	/**
	 * saveContext writes all four window keys, but the constructor reads back only the two
	 * location keys.
	 */
	public final static String WINDOW_WIDTH_KEY = "WINDOW_WIDTH_KEY";
	public final static String WINDOW_HEIGHT_KEY = "WINDOW_HEIGHT_KEY";
	public final static String WINDOW_LOCATION_X = "WINDOW_LOCATION_X";
	public final static String WINDOW_LOCATION_Y = "WINDOW_LOCATION_Y";
	public final static String FUNCTION_DOCUMENTATION_EXTENTION = ".txt";
	public final static String FINISHED_PROCESSING = "Finished processing";

	public final static String SAP_MODE = "SAP_MODE";
	public final static String SAP_CLIENT = "SAP_CLIENT";
	public final static String GROUP_NAME = "GROUP_NAME";
	public final static String HOST_NAME = "HOST_NAME";
	public final static String SYSTEM_NAME = "SYSTEM_NAME";
	public final static String USER_NAME = "USER_NAME";

	private String directory;

	/**
	 * Written to Functions.txt when that file is missing; run treats its lines as comments because
	 * they start with '#'.
	 */
	String initialInformation = "# Enter SAP function names one in each line followed by the target package name..."
			+ "\n# Enter \"extends <packageName>\"  for main abstract classes package.";

	JTextArea functionNames = new JTextArea(initialInformation, 30, 40);
	JPanel managerPanel = new JPanel();
	JPanel mainPanel = new JPanel();
	JPanel inputPanel = new JPanel();
	JTextField sapClient = new JTextField();
	JTextField groupName = new JTextField();
	JTextField hostName = new JTextField();
	JTextField systemName = new JTextField();
	JTextField userName = new JTextField();
	/**
	 * Set from the decrypted file in the constructor or from the password field on Ok; while null,
	 * generation is refused.
	 */
	char[] currentPassword = null;
	JButton updateButton = new JButton("Ok");
	JPasswordField password = new JPasswordField(10);
	JButton generationButton = new JButton("Document functions");
	JPasswordField newPassword = new JPasswordField(10);

	String[] functions = new String[0];

	/**
	 * Timer period in milliseconds.
	 */
	public final static int QUARTER_OF_SECOND = 250;

	private final JFrame thisComponent = this;
	Timer timer;
	ProgressMonitor progressMonitor;
	Thread generationThread;
	/**
	 * The fields below are written by the worker or the event thread and read by the other, hence
	 * volatile.
	 */
	volatile String progress = new String();
	volatile String exception = null;
	volatile boolean stopTask = false;
	volatile int lengthOfTask = 100;
	volatile int currentTask = 0;
	volatile boolean running = false;

	private static final long serialVersionUID = 1L;

	AccessMainForm()
	{
		// Add window listener.
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// The function list and window position are persisted before the JVM ends.
				saveContext();
				System.exit(1);
			}
		});

		// A null result is handled as a missing file: it is created with the initial text, which
		// is also shown.
		StringBuffer fileContent = FileSupport.readTextFile(FUNCTION_FILE);

		if (fileContent == null)
		{
			FileSupport.writeTextFile(FUNCTION_FILE, initialInformation);
			fileContent = new StringBuffer(initialInformation);
		}

		String content = fileContent.toString();

		if (content != null)
		{
			functionNames.setText(content);
		}

		JScrollPane inputScrollPane = new JScrollPane(functionNames,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		mainPanel.setLayout(new BorderLayout());

		mainPanel.add(inputScrollPane, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(generationButton);
		mainPanel.add(buttonPanel, BorderLayout.EAST);
		generationButton.addActionListener(this.new GenerateCommandAction());

		// Eight rows of label and component: five connection fields, password, the warning, then a
		// blank label beside Ok.
		inputPanel.setLayout(new GridLayout(8, 2));

		// The defaults apply only when no property is stored; Ok writes the edited values back.
		sapClient.setText(SimpleProperties.getStringPropertyWithDefault(SAP_CLIENT, "001"));
		groupName.setText(SimpleProperties.getStringPropertyWithDefault(GROUP_NAME, "GROUP0"));
		hostName.setText(SimpleProperties.getStringPropertyWithDefault(HOST_NAME, "server.example"));
		systemName.setText(SimpleProperties.getStringPropertyWithDefault(SYSTEM_NAME, "SYN"));
		userName.setText(SimpleProperties.getStringPropertyWithDefault(USER_NAME, "User"));

		inputPanel.add(new JLabel("Client:"));
		inputPanel.add(sapClient);
		inputPanel.add(new JLabel("Group name:"));
		inputPanel.add(groupName);
		inputPanel.add(new JLabel("Host name:"));
		inputPanel.add(hostName);
		inputPanel.add(new JLabel("System name:"));
		inputPanel.add(systemName);
		inputPanel.add(new JLabel("User name:"));
		inputPanel.add(userName);
		inputPanel.add(new JLabel("Password:"));
		if (useEncryptedFile)
		{
			StringBuffer encryptedPassword = FileSupport.readTextFile(PASSWORD_FILE);

			if (encryptedPassword == null)
			{
				// With no password file, the form falls back to a typed password; clearing the
				// flag makes Ok read the field.
				String message = "Password not found. This instance is configure to read the password from file: "
						+ PASSWORD_FILE;
				ExceptionSupport.handleException(message);
				inputPanel.add(password);
				useEncryptedFile = false;
			}
			else
			{
				String encryptedPasswordFiltered = StringSupport.filterString(encryptedPassword.toString(),
		        		new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.' });
				String decriptedPassword;
				try
				{
					decriptedPassword = PasswordUtil.decryptPassword(ENCRYPTION_KEY,
							encryptedPasswordFiltered);
				}
				catch (Exception e)
				{
					ExceptionSupport.handleException(e);
					// Rethrowing aborts construction before setVisible, so no window appears when
					// decryption fails.
					throw new RuntimeException(e);
				}

				currentPassword = decriptedPassword.toCharArray();

				// This label takes the password field's place, so there is nothing to type.
				inputPanel.add(new JLabel("Password found on file."));
			}
		}
		else
		{
			inputPanel.add(password);
		}
		inputPanel.add(new JLabel("Attention:"));
		inputPanel.add(new JLabel("Using wrong PW may block the ID."));
		inputPanel.add(new JLabel());
		inputPanel.add(updateButton);

		managerPanel.setLayout(new BorderLayout());
		managerPanel.add(inputPanel, BorderLayout.CENTER);

		JPanel newPasswordPanel = new JPanel();
		newPasswordPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Generate new password file."), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		newPasswordPanel.add(new JLabel("Password:"));
		newPasswordPanel.add(newPassword);
		JButton generateButton = new JButton("Generate");
		newPasswordPanel.add(generateButton);
		generateButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// The typed password is encrypted with the same key the constructor uses to
				// decrypt.
				char[] newPasswordChar = newPassword.getPassword();
				String newPasswordString = new String(newPasswordChar);

				try
				{
					String encryptedPassword = PasswordUtil
							.encryptPassword(ENCRYPTION_KEY, newPasswordString);

					FileSupport.writeTextFile(NEW_PASSWORD_FILE, encryptedPassword);

					// Since the constructor reads PASSWORD_FILE only once, the new file takes
					// effect after renaming and restarting.
					JOptionPane.showMessageDialog(null, "The file: " + NEW_PASSWORD_FILE
							+ " was generated.\nYou can rename to " + PASSWORD_FILE + " to take effect.");
				}
				catch (Exception exception)
				{
					ExceptionSupport.handleException(exception);
					throw new RuntimeException(exception);
				}
			}
		});

		managerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Enter SAP connection information."), BorderFactory.createEmptyBorder(5,
				5, 5, 5)));
		managerPanel.add(newPasswordPanel, BorderLayout.SOUTH);

		this.setContentPane(managerPanel);
		this.setTitle("SAP Proxy Generator");
		
		
		updateButton.addActionListener(this.new UpdateCommandAction());

		pack();

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();

		// The default centers the window, e.g. screen width 1920 and frame width 600 give 660; a
		// stored location overrides it and is written back. A stored value that is not an integer
		// makes parseInt throw.
		String defaultX = String.valueOf((screenSize.width - getWidth()) / 2);
		String locationX = SimpleProperties.getStringPropertyWithDefault(WINDOW_LOCATION_X, defaultX);
		SimpleProperties.setStringProperty(WINDOW_LOCATION_X, locationX);

		String defaultY = String.valueOf((screenSize.height - getHeight()) / 2);
		String locationY = SimpleProperties.getStringPropertyWithDefault(WINDOW_LOCATION_Y, defaultY);
		SimpleProperties.setStringProperty(WINDOW_LOCATION_Y, locationY);

		setLocation(Integer.parseInt(locationX), Integer.parseInt(locationY));

		password.requestFocus();

		setVisible(true);
	}

	/**
	 * Persists the fields, picks the password source, configures and registers the destination
	 * provider, then replaces the input panel with the editor. The generation button sits on
	 * mainPanel, so a run is only reachable after this.
	 */
	class UpdateCommandAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			SimpleProperties.setStringProperty(SAP_CLIENT, sapClient.getText());
			SimpleProperties.setStringProperty(GROUP_NAME, groupName.getText());
			SimpleProperties.setStringProperty(HOST_NAME, hostName.getText());
			SimpleProperties.setStringProperty(SYSTEM_NAME, systemName.getText());
			SimpleProperties.setStringProperty(USER_NAME, userName.getText());

			if (!useEncryptedFile)
			{
				// With the file path, currentPassword already holds the decrypted value and is
				// left as is.
				currentPassword = password.getPassword();
			}
			
			SystemDestinationDataProvider.setHost(hostName.getText());
			SystemDestinationDataProvider.setSystemName(systemName.getText());
			SystemDestinationDataProvider.setClient(sapClient.getText());
			SystemDestinationDataProvider.setGroup(groupName.getText());
			SystemDestinationDataProvider.setUser(userName.getText());
			SystemDestinationDataProvider.setPassword(String.valueOf(currentPassword));
			SystemDestinationDataProvider.selfRegister();

			// Changes the panel.
			managerPanel.remove(inputPanel);
			// The new-password panel stays at SOUTH; only the center changes.
			managerPanel.add(mainPanel, BorderLayout.CENTER);

			// pack resizes the frame to the editor's preferred size.
			thisComponent.pack();
			thisComponent.validate();
			thisComponent.repaint();

			functionNames.requestFocus();
		}
	}

	// When running in a separate thread this code shows the progress of the generation process.
	class GenerateCommandAction implements java.awt.event.ActionListener, Runnable
	{

		@Override
		public void run()
		{
			try
			{
				// Saving the editor text first makes the list read back exactly what is on screen.
				FileSupport.writeTextFile(FUNCTION_FILE, functionNames.getText());

				progress = "Function list.";

				String[] functions = FileSupport.readAllLines(FUNCTION_FILE);

				currentTask = 1;
				lengthOfTask = functions.length + 3;

				progress = "Connetion pools.";
				currentTask = 2;

				// The worker sets its own timestamped directory name, replacing the one set in
				// actionPerformed, and creates it.
				directory = FileSupport.getCurrentDateForFileName();

				FileSupport.createDirectory(directory);

				// Applies only to functions listed after an "extends" line, so line order matters.
				String packageExtends = "com.default";

				for (int i = 0; i < functions.length; i++)
				{
					progress = functions[i];

					if (stopTask == true)
					{
						// A function generation should be stopped without finishing, otherwise uncomplete
						// classes would be generated. The drawback is that the last generated function will
						// not be documented either.
						return;
					}

					currentTask = 3 + i;
					// Blank lines produce nothing but still advance currentTask.
					if (functions[i] != null && !functions[i].trim().equals(""))
					{
						// Comment lines are only highlighted, with a 100 ms pause so the selection
						// is visible.
						if (functions[i] != null && functions[i].length() > 0 && functions[i].trim().charAt(0) == '#')
						{
							// Shows where the function being generated is in the Function definition list and make an visual
							// pause.
							highLightFunction(functions[i].trim());
							try
							{
								Thread.sleep(100);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							// The line splits at the first space: "BAPI_X com.acme.sap" gives name
							// BAPI_X and package com.acme.sap. With no space, or a space at
							// position 0, the whole line is the name and the package is
							// com.default.
							int space = functions[i].indexOf(' ');
							String functionName = functions[i];
							String packageName = "com.default";

							if (space > 0)
							{
								functionName = functions[i].substring(0, space).trim();
								packageName = functions[i].substring(space, functions[i].length()).trim();
							}

							highLightFunction(functions[i]);

							// An "extends" line generates the main port type and sets the package
							// used by later functions.
							if ("extends".equals(functionName))
							{
								ProxyGenerator.generateMainPortType(directory, packageName);
								packageExtends = packageName;
							}
							else
							{

								Function function = new Function();
								function.setName(functionName);
								function.setPackageName(packageName);

								// The returned model replaces the one built above and supplies the
								// comment written below.
								function = FunctionDocumentation.createFunctionModelFromSAP(function);

								ProxyGenerator.generateProxy(directory, packageExtends, function);

								// The documentation file is named after the whole line plus
								// ".txt", e.g. "BAPI_X com.acme.sap.txt".
								FileSupport.writeTextFile(directory, functions[i]
										+ FUNCTION_DOCUMENTATION_EXTENTION, function.getComment());
							}
						}
					}
				}

				// The timer watches for this exact text to end the run.
				progress = FINISHED_PROCESSING;
			}
			catch (Exception e)
			{
				// A null message still yields "null\n", so the timer always sees a non-null value
				// after a failure.
				exception = e.getMessage() + "\n";
			}
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			// running is set below and cleared by the timer when the run ends. A canceled run's
			// worker may still be finishing its current function, and it would go on once
			// stopTask is reset, so a new run also waits for that worker to end.
			if (running || (generationThread != null && generationThread.isAlive()))
			{
				JOptionPane.showMessageDialog(
						thisComponent,
						"There is a documentation process running.\nYou have to wait it to finish or cancel the process.",
						"Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Reached only with the file path's decrypted password or after Ok has copied the
			// field.
			if (currentPassword == null)
			{
				JOptionPane.showMessageDialog(thisComponent,
						"You have to set the password first. Access the connection painal.", "Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Resetting shared state before the worker starts keeps the timer from acting on the
			// previous run's values.
			exception = null;
			stopTask = false;
			progress = "Starting...";
			directory = FileSupport.getCurrentDateForFileName();

			// The 0 to 100 range matches the percentage the timer computes.
			progressMonitor = new ProgressMonitor(thisComponent, "Generating SAP Functions calls documentation...",
					"", 0, 100);
			// You're not really cancelling this execution yet because the thread is still running.
			// it its just the will of not finish the calls in the list.
			progressMonitor.setProgress(0);

			// Set on the event thread, so a second click sees it before the worker starts.
			running = true;

			// A fresh instance is the worker; as an inner class it shares this form's fields.
			generationThread = new Thread(new GenerateCommandAction());
			generationThread.start();

			timer = new Timer(QUARTER_OF_SECOND, new TimerListener());
			timer.start();
		}
	}

	// Highlights the functoin documentation being performed in the function list for the generation.
	private void highLightFunction(String function)
	{
		// The worker thread hands the selection to the event thread, which owns the text area.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(() -> highLightFunction(function));
			return;
		}

		// Runs only on the event thread. The selection goes from 0 to the end of the first
		// occurrence: in "# a\nF1 pkg\n", "F1 pkg" is at 4, so 0 to 10 is selected. A line
		// repeated in the list highlights only up to its first copy.
		String content = functionNames.getText();

		if (function == null)
		{
			// A null argument clears the selection when a run ends.
			functionNames.setSelectionStart(0);
			functionNames.setSelectionEnd(0);
			return;
		}

		int index = content.indexOf(function);

		if (index != -1)
		{
			Caret caret = functionNames.getCaret();
			caret.setSelectionVisible(true);
			functionNames.setSelectionStart(0);
			functionNames.setSelectionEnd(index + function.length());
		}
	}

	/**
	 * Runs on the event thread every 250 ms; a run ends on cancel, on FINISHED_PROCESSING or on a
	 * stored exception.
	 */
	class TimerListener implements ActionListener
	{
		/**
		 * Invoked when the Timer action event occurs.
		 */
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			if (progressMonitor.isCanceled() == true || progress.equals(FINISHED_PROCESSING)
					|| exception != null)
			{
				// Taken before close, after which the monitor no longer reports the cancel.
				boolean canceled = progressMonitor.isCanceled();
				progressMonitor.close();
				// On cancel this makes the worker return before its next line.
				stopTask = true;
				running = false;
				timer.stop();

				// A stored exception is reported in place of the cancel or finish message.
				if (exception != null)
				{
					JOptionPane.showMessageDialog(thisComponent, exception, "An exception has ocurred.",
							JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					if (canceled)
					{
						JOptionPane.showMessageDialog(thisComponent, "Cancel requested.", "Information",
								JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(thisComponent, "Finished processing.", "Information",
								JOptionPane.INFORMATION_MESSAGE);
					}
				}

				highLightFunction(null);
			}
			else
			{
				// Shows the worker's current line and the percentage of currentTask over
				// lengthOfTask.
				progressMonitor.setNote(progress);
				progressMonitor.setProgress((int) (((double) currentTask / (double) lengthOfTask) * 100.0));
			}
		}
	}

	/**
	 * Called from windowClosing; stores window size and location, and saves the editor text so
	 * edits made without a run are kept.
	 */
	private void saveContext()
	{
		SimpleProperties.setStringProperty(WINDOW_WIDTH_KEY, String.valueOf(getWidth()));
		SimpleProperties.setStringProperty(WINDOW_HEIGHT_KEY, String.valueOf(getHeight()));
		SimpleProperties.setStringProperty(WINDOW_LOCATION_X, String.valueOf((int) getLocation().getX()));
		SimpleProperties.setStringProperty(WINDOW_LOCATION_Y, String.valueOf((int) getLocation().getY()));

		FileSupport.writeTextFile(FUNCTION_FILE, functionNames.getText());
	}

	public static void main(String[] args)
	{
		// The constructor builds and shows the frame; no other start-up step is needed.
		new AccessMainForm();
	}
}
