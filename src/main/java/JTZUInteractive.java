import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

//
// This class implements all the functionality needed to provide an UI to the
// user to
// perform interactive time zone update. The user will enter the SDK directory
// init,
// this fields gets validated, on clicking the update button the worker thread
// is
// started up to perform the actual work. final status is displayed to the user
//
public class JTZUInteractive extends JFrame implements ActionListener {


  JLabel m_SDKDirectoryLabel, m_EmptyLabel;
  JTextField m_SDKDirectoryTF;
  JButton m_browseButton, m_UpdateButton, m_ExitButton;
  JFileChooser m_fileChooser;
  JPanel m_ContainerPane;
  String m_fileSeparator;
  String m_osName = null;
  /** Variable to write the log output */
  PrintWriter Logger = null;
  /** Variables to write the begin and end of a operation type */
  String beginMessage;
  String endMessage;

  //
  // This function returns the content pane.
  //
  private JPanel getContainerPane() {

    // Created once on the first call. Later calls return the same panel, so setContentPane and
    // addComponentsToPane both work on one instance.
    if (m_ContainerPane == null) {
      m_ContainerPane = new JPanel();
      m_ContainerPane.setName("Container Pane");
      m_ContainerPane.setLayout(new BorderLayout());
    }
    return m_ContainerPane;
  }

  //
  // This method creates all the components such as the labels, text field, etc
  // required by the frame.
  //
  private void createComponents() {

    m_SDKDirectoryLabel = new JLabel(
        "Enter the Java installation directory to be updated");
    m_EmptyLabel = new JLabel("");
    m_SDKDirectoryTF = new JTextField(30);
    m_browseButton = new JButton("Browse");
    m_UpdateButton = new JButton("Update");
    m_ExitButton = new JButton("Exit");
    m_fileChooser = new JFileChooser();
  }

  //
  // This method adds all the components to the content pane.
  //
  private void addComponentsToPane() {

    // Create all the components first
    createComponents();

    // Add the browse button to the content pane
    JPanel browsePanel = new JPanel();
    getContainerPane().add(browsePanel, BorderLayout.CENTER);
    browsePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    browsePanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1;
    // REMAINDER makes the single row span the whole grid width, and weightx of 1 lets that row
    // take any extra horizontal space.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = new Insets(1, 1, 1, 1);

    // Add the Java SDK label, Text Field and the Browse button to the content
    // pane

    JPanel browseButtonPane = new JPanel();
    browseButtonPane.setLayout(new FlowLayout());
    browseButtonPane.add(m_SDKDirectoryLabel);
    browseButtonPane.add(m_SDKDirectoryTF);
    browseButtonPane.add(m_browseButton);

    JPanel browseButtonPane2 = new JPanel();
    browseButtonPane2.setLayout(new BorderLayout());
    browseButtonPane2.add(browseButtonPane, BorderLayout.CENTER);
    browsePanel.add(browseButtonPane2, c);

    // Add the Update and the Exit buttons to the content pane
    JPanel updateButtons = new JPanel();
    updateButtons.setLayout(new FlowLayout());
    updateButtons.add(m_UpdateButton);
    updateButtons.add(m_ExitButton);
    getContainerPane().add(updateButtons, BorderLayout.SOUTH);
  }

  private void initialize() {

    // getResource looks for the icon image next to this class on the classpath.
    setIconImage(Toolkit.getDefaultToolkit().getImage(
        JTZUInteractive.class.getResource("spacer.gif")));
    setTitle("IBM Time Zone Update Utility for Java(TM) - Updating a single SDK/JRE");
    // Closing the window through its title bar ends the process directly. It skips the exit lines
    // and the log close that the Exit button performs.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setSize(850, 400);
    setResizable(false);
    setContentPane(getContainerPane());
    addComponentsToPane();
    initActionListeners();
    // Logger must already be set here because this writes to it. The constructor assigns it before
    // calling initialize.
    System.out.println(beginMessage);
    Logger.println(beginMessage);
  }

  private void initActionListeners() {

    m_browseButton.addActionListener(this);
    m_UpdateButton.addActionListener(this);
    m_ExitButton.addActionListener(this);
  }

  public JTZUInteractive(PrintWriter out) {

    super();

    m_ContainerPane = null;
    m_fileSeparator = System.getProperty("file.separator");
    m_osName = System.getProperty("os.name");

    beginMessage = new String(
        "-----------------------Interactive Mode Started-------------------------");
    endMessage = new String(
        "----------------------------xxxxxxx-------------------------------------");
    // Keep this before initialize(), which prints the begin banner through Logger.
    Logger = out;
    initialize();
  }

  public void showMessage(final String message, final String title, final int MessageType) {

    // The worker calls this for each result it reports, so the dialog and the button are handled
    // on the event thread. The dialog is modal, so Update is re-enabled only after the user
    // dismisses it, which makes Update usable again after a run.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(JTZUInteractive.this, message, title, MessageType);
        m_UpdateButton.setEnabled(true);
        m_UpdateButton.revalidate();
      }
    });
  }

  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == m_browseButton) {

      // Only directories can be picked. Cancelling leaves the text field as it was.
      m_fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      int returnVal = m_fileChooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File sdkFolder = m_fileChooser.getSelectedFile();
        m_SDKDirectoryTF.setText(sdkFolder.getPath());
      }
    } else if (e.getSource() == m_UpdateButton) {

      // This warning is modal, so the worker below starts only after the user acknowledges it.
      JOptionPane.showMessageDialog(this,
          "Warning - Applying IBM product maintenance which contains down level time zone data will remove the updates applied by this tool.\n"
              + " In such cases you will need to re-run this tool to restore the time zone data to the latest level. Updates made to the Java time zone data\n"
              + " by this tool are not managed by any of the formal change control mechanisms for servicing IBM software products.\n",
          "WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);

      // disable the update button
      m_UpdateButton.setEnabled(false);

      // On Clicking the Update button the job is done by the worker thread so
      // the UI thread
      // is free to do other things.
      JTZUInteractiveWorkerThread workerThread = new JTZUInteractiveWorkerThread(
          m_SDKDirectoryTF.getText());
      // Update stays disabled while this thread runs, so one click starts one worker. showMessage
      // turns the button back on.
      workerThread.start();

    } else if (e.getSource() == m_ExitButton) {

      // The exit lines are written, then the shared writer is flushed and closed before
      // System.exit, so the exit record reaches the log.
      this.dispose();
      Logger.println("User clicked on the Exit Button. The tool will exit now.");
      Logger.println(endMessage);
      System.out.println("User clicked on the Exit Button. The tool will exit now.");
      System.out.println(endMessage);
      Logger.flush();
      Logger.close();
      System.exit(0);
    }
  }

  //
  // This class is the worker thread implementation of the interactive mode
  // where the job
  // of time zone update is done. This class implements all the functionality
  // that is
  // implemented in the interactive mode.
  //
  class JTZUInteractiveWorkerThread extends Thread {

    String sdkDirectory;

    //
    // The constructor which takes the SDK Directory entered by the user.
    //
    JTZUInteractiveWorkerThread(String sdkDir) {

      sdkDirectory = sdkDir;
    }

    public void run() {

      // Any exception from the update is printed, logged and shown, and the dialog re-enables
      // Update.
      try {
        updateTimeZoneInformation();
      } catch (Exception e) {
        e.printStackTrace();
        System.out.println("Error while executing the Interactive Mode " + e.getMessage());
        Logger.println("Error while executing the Interactive Mode " + e.getMessage());
        Logger.flush();
        showMessage("Error while executing the Interactive Mode " + e.getMessage(), "ERROR MESSAGE",
            JOptionPane.ERROR_MESSAGE);
      }
    }

    private boolean validateData(File JavaInstallationDir) {

      String message = null;

      Logger.println("Validating the data entered by the user ...");
      // On failure, the dialog raised through showMessage also re-enables Update.
      if (!JTZUJavaManager.validateJavaInstallationDirectory(
          JavaInstallationDir, m_osName, m_fileSeparator, Logger)) {
        message = "The Java installation Directory " + JavaInstallationDir
            + " is invalid. Please re-enter the correct Java Installation Directory";
        showMessage(message, "ERROR MESSAGE", JOptionPane.ERROR_MESSAGE);
        Logger.println(message);
        Logger.flush();
        System.out.println(message);

        return false;
      }
      System.out.println("The Java installation Directory " + JavaInstallationDir
          + " is valid.");
      Logger.println("The Java installation Directory  " + JavaInstallationDir
          + " is valid.\n");
      return true;
    }

    //
    // This method carries out the actual task of time zone update.
    //

    private void updateTimeZoneInformation() {

      String message = null;
      // Only an empty string is rejected here. Text made only of spaces goes on to directory
      // validation.
      if (sdkDirectory.length() == 0) {
        showMessage("Java Installation Directory cannot be blank.", "ERROR MESSAGE",
            JOptionPane.ERROR_MESSAGE);
        Logger.println("Java Installation Directory cannot be blank.");
        Logger.flush();
      } else {

        File JavaInstallationDir = new File(sdkDirectory);
        // The new time zone data is taken from the current working directory.
        File LocationOfTimeZoneInformation = new File(".");

        Logger.println("Java installation Directory - " + JavaInstallationDir);
        Logger.println("Location of new Timezone information - "
            + LocationOfTimeZoneInformation.getAbsolutePath());

        // validate user entered data before proceeding further
        if (!validateData(JavaInstallationDir)) {
          // Validation has already reported the reason, so only the closing banner is printed
          // here.
          System.out.println(endMessage);
          return;
        }

        // Create a JTZUUpdater Object
        JTZUUpdater updater = new JTZUUpdater(JavaInstallationDir,
            LocationOfTimeZoneInformation, m_osName, Logger);
        message = updater.updateTimeZoneInformation();
        // Result text starting with "ERROR" is treated as a failure and written to the log. Any
        // other text is shown as information only.
        if (message.startsWith("ERROR")) {
          showMessage(message, "ERROR MESSAGE", JOptionPane.ERROR_MESSAGE);
          Logger.println(message);
        } else {
          showMessage(message, "INFORMATION", JOptionPane.INFORMATION_MESSAGE);
        }
        System.out.println(message);
        System.out.println(endMessage);
        Logger.println(endMessage);
      }
    }
  }
}
