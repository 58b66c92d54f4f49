/*
 * Starts the time zone update tool. main opens a log file, or a writer that discards output if
 * that fails. If the nogui system property is "true" it runs a JTZUNonInteractiveWorkerThread with
 * no window; otherwise it schedules an options window on the Swing event thread. That window's two
 * mode radio buttons and Start and Exit buttons all report to actionPerformed on the same object,
 * which records the chosen mode and enables Start. Start hides the options frame and opens a
 * centred JTZUInteractive or JTZUNonInteractive window. The static Logger is shared with every
 * window and worker; Exit closes it just before System.exit.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class JTZUMain implements ActionListener {

	// Define the Components for the UI
	JFrame m_JTZUFrame = new JFrame();
	JPanel m_OptionsContainerPane;
	JRadioButton m_rboption1, m_rboption2;
	JButton m_StartButton, m_ExitButton;
	static String jtzuVersion = "Welcome to the IBM Time Zone Update Utility for Java (JTZU) Version 1.7.24a";
	/**
	 * Assigned once in main and shared with every window and worker it launches. If the log file
	 * could not be created, it is a writer that drops what it is given.
	 */
	static PrintWriter Logger;
	/**
	 * Radio button captions, also written to the log when a mode is picked; the constructor sets
	 * them before createOptionsPanel reads them.
	 */
	String nonInteractiveMode, interactiveMode;
	/**
	 * Stays -1 until a mode radio button fires, then holds 1 for interactive or 2 for
	 * non-interactive; the Start handler branches on it.
	 */
	int optionSelected = -1;

	/*** This method constructs the options panel for the tool ***/
	private JPanel getOptionsContainerPane() {
		// Created lazily so that both constructor calls, setContentPane and the later add, get the
		// same panel.
		if (m_OptionsContainerPane == null) {
			m_OptionsContainerPane = new JPanel();
			m_OptionsContainerPane.setName("JTZU Options Container Pane");
			m_OptionsContainerPane.setLayout(new BorderLayout());
		}
		return m_OptionsContainerPane;
	}

	/*** Constructor for the Options Panel ****/
	public JTZUMain() {
		nonInteractiveMode = new String("Non-interactive mode: To search for and locate SDKs/JREs, updating each one found");
		interactiveMode = new String("Interactive mode: To update a single SDK/JRE at a specific location");
		m_JTZUFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(JTZUMain.class.getResource("spacer.gif")));
		m_JTZUFrame.setTitle("IBM Time Zone Update Utility for Java(TM)");
		// Closing this window ends the process; the Start path only hides it, so the JVM keeps
		// running for the mode window.
		m_JTZUFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		m_JTZUFrame.setSize(650, 300);
		m_JTZUFrame.setResizable(false);
		m_JTZUFrame.setContentPane(getOptionsContainerPane());
		JPanel OptionsPanel = createOptionsPanel();
		OptionsPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 5, 20));
		getOptionsContainerPane().add(OptionsPanel, BorderLayout.CENTER);
	}

	/*** This method constructs and adds the relevant components to the Options panel ****/
	private JPanel createOptionsPanel() {
		// The group allows only one mode to be selected at a time and starts with none selected,
		// so Start stays disabled until a radio button fires.
		ButtonGroup bg = new ButtonGroup();
		m_rboption1 = new JRadioButton(interactiveMode);
		m_rboption1.addActionListener(this);
		m_rboption2 = new JRadioButton(nonInteractiveMode);
		m_rboption2.addActionListener(this);
		bg.add(m_rboption1);
		bg.add(m_rboption2);
		m_StartButton = new JButton("Start");
		m_StartButton.setEnabled(false);
		m_StartButton.addActionListener(this);
		m_ExitButton = new JButton("Exit");
		m_ExitButton.addActionListener(this);
		JPanel optionButtons = new JPanel(new FlowLayout());
		optionButtons.add(m_StartButton);
		optionButtons.add(m_ExitButton);
		JPanel modeSelectionTextAndRadioButtons = new JPanel();
		modeSelectionTextAndRadioButtons.setLayout(new BoxLayout(modeSelectionTextAndRadioButtons, BoxLayout.Y_AXIS));
		modeSelectionTextAndRadioButtons.add(new JLabel("Please select the mode of operation:"));
		modeSelectionTextAndRadioButtons.add(m_rboption1);
		modeSelectionTextAndRadioButtons.add(m_rboption2);
		// The prompt and radio buttons stack vertically at the top, and Start and Exit sit centred
		// at the bottom.
		JPanel Bottom = new JPanel(new BorderLayout());
		Bottom.add(modeSelectionTextAndRadioButtons, BorderLayout.NORTH);
		Bottom.add(optionButtons, BorderLayout.SOUTH);
		return Bottom;
	}

	/**
	 * Handle Events
	 * 
	 * @param event
	 */
	public void actionPerformed(ActionEvent event) {
		// Every button created in createOptionsPanel registers this object, so the identity of the
		// event source picks the branch.
		if (event.getSource() == m_rboption1) {
			optionSelected = 1;
			m_StartButton.setEnabled(true);
			Logger.println("Selected Mode is " + interactiveMode);
			Logger.flush();
		} else if (event.getSource() == m_rboption2) {
			optionSelected = 2;
			m_StartButton.setEnabled(true);
			Logger.println("Selected Mode is " + nonInteractiveMode);
			Logger.flush();
			// Both modal warnings appear each time this radio button fires, before control returns
			// to the user.
			JOptionPane.showMessageDialog(m_JTZUFrame, "This mode could potentially take hours to run.", "WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			JOptionPane.showMessageDialog(m_JTZUFrame, "Warning - Applying IBM product maintenance which contains down level time zone data will remove the updates applied by this tool.\n In such cases you will need to re-run this tool to restore the time zone data to the latest level. Updates made to the Java time zone data\n by this tool are not managed by any of the formal change control mechanisms for servicing IBM software products.\n", "WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		} else if (event.getSource() == m_StartButton) {
			if (optionSelected == -1)
				JOptionPane.showMessageDialog(m_JTZUFrame, "Please select one of the modes before clicking on the Start button.");
			else {
				if (optionSelected == 1) {
					m_JTZUFrame.setVisible(false);
					System.out.println("Please Wait...Interactive Mode will start in a few seconds...");
					// Building the mode window is deferred to a later event-thread task, so this
					// handler returns first.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JTZUInteractive JTZUInteractive = new JTZUInteractive(Logger);
							Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
							Dimension m = JTZUInteractive.getSize();
							// Clamping keeps the offsets from going negative: a window taller than
							// the screen is treated as screen height, giving y = 0.
							if (m.height > d.height)
								m.height = d.height;
							if (m.width > d.width)
								m.width = d.width;
							// Centres the window, e.g. a 1280x800 screen and an 800x600 window
							// give location (240, 100).
							JTZUInteractive.setLocation((d.width - m.width) / 2, (d.height - m.height) / 2);
							JTZUInteractive.setVisible(true);
						}
					});
				}
				if (optionSelected == 2) {
					m_JTZUFrame.setVisible(false);
					System.out.println("Please Wait...NonInteractive Mode will start in a few seconds...");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// The JTZUNonInteractive constructor already shows the frame and
							// starts its worker, so this task only moves the frame afterwards.
							JTZUNonInteractive JTZUNonInteractive = new JTZUNonInteractive(Logger);
							Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
							Dimension m = JTZUNonInteractive.getSize();
							if (m.height > d.height)
								m.height = d.height;
							if (m.width > d.width)
								m.width = d.width;
							JTZUNonInteractive.setLocation((d.width - m.width) / 2, (d.height - m.height) / 2);
						}
					});
				}
			}
		} else if (event.getSource() == m_ExitButton) {
			// Disposes the window, logs, then flushes and closes the shared Logger before ending
			// the JVM with status 0.
			m_JTZUFrame.dispose();
			Logger.println("User clicked on the Exit Button. The tool will exit now.");
			System.out.println("User clicked on the Exit Button. The tool will exit now.");
			Logger.flush();
			Logger.close();
			System.exit(0);
		}
	}

	/*** Creates the Options Panel from which the user selects the mode of operation ***/
	private static void displayJTZUOptions(java.io.PrintWriter Logger) {
		// Create and set up the window.
		JTZUMain JTZUMain = new JTZUMain();
		// With a 1280x800 screen and the 650x300 frame, the options window lands at (315, 250).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension m = JTZUMain.m_JTZUFrame.getSize();
		if (m.height > d.height)
			m.height = d.height;
		if (m.width > d.width)
			m.width = d.width;
		JTZUMain.m_JTZUFrame.setLocation((d.width - m.width) / 2, (d.height - m.height) / 2);
		JTZUMain.m_JTZUFrame.setVisible(true);
	}

	/*** Main Method launches the tool in interactive mode or non-interactive mode depending on the flag passed or in case of headless discoveryonly mode ***/

	public static void main(final String[] args) {
		try {
			// FileWriter without append truncates any existing log, which sits in the parent of
			// the working directory (../LogFile.log with a slash separator).
			Logger = new PrintWriter(new FileWriter(".." + System.getProperty("file.separator") + "LogFile.log"));
			Logger.println(jtzuVersion);
			Logger.println("Start Time: " + new Date().toString());
			Logger.flush();
		} catch (Exception fnfe) {
			System.out.println("Error while creating the Log file");
			fnfe.printStackTrace();
			// The fallback no-op writer lets every later Logger call run without null checks;
			// output is simply discarded.
			Logger = new PrintWriter(new Writer() {
				public void write(char[] cbuf, int off, int len) {}
				public void flush() {}
				public void close() {}
			});
		}
		try {
			// These values come from -D options: only a nogui value equal to "true" in any case
			// skips the GUI, while discoveronly is passed on as given and may be null.
			String nogui = System.getProperty("nogui");
			String discoveryOnly = System.getProperty("discoveronly");
			if ((nogui != null) && (nogui.equalsIgnoreCase("true"))) {
				JTZUNonInteractiveWorkerThread JTZUNonInteractiveWorkerThread = new JTZUNonInteractiveWorkerThread(nogui, discoveryOnly, Logger);
				JTZUNonInteractiveWorkerThread.start();
			} else {
				// Set before any Swing component is built, so the options window uses the system
				// look and feel.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				// Schedule a job for the event-dispatching thread: creating and showing this application's GUI.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						displayJTZUOptions(Logger);
					}
				});
			}
		} catch (Exception e) {
			// If the look and feel cannot be set or the worker cannot be built, the exception
			// lands here and no options window is scheduled.
			Logger.println("Exception occurred during creation of Option Panel.");
			Logger.flush();
			e.printStackTrace();
		}
	}
}
