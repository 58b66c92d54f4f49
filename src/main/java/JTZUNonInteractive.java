/*
 * Shows the non-interactive progress window: two scrollable lists, a read-only status field and an
 * Exit button, laid out in a GridBagLayout. The constructor stores the shared log writer and calls
 * initialize, which builds and shows the frame and then starts a JTZUNonInteractiveWorkerThread
 * that is given this window. The public getters give other classes the lists, scroll panes and
 * status field. Exit writes a separator to the log and the console, closes the log writer and ends
 * the process.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class JTZUNonInteractive extends JFrame implements ActionListener {
	JList m_JavaListBox = null, m_UpdatedJavaListBox = null;
	JPanel m_ContainerPane = null;
	JButton m_ExitButton;
	JLabel m_JavaLabel, m_UpdatedJavaLabel, m_statusLabel;
	JTextField m_statusTF;
	JScrollPane m_JavaScrollPane, m_UpdatedJavaScrollPane;
	PrintWriter Logger;
	/**
	 * Separator line written to both the log and the console when Exit is clicked.
	 */
	String endMessage;

	/*** Initialize the GUI controls ****/
	private void initialize() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(JTZUNonInteractive.class.getResource("spacer.gif")));
		setTitle("IBM Time Zone Update Utility for Java(TM) - Searching, locating and updating");
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setContentPane(getContainerPane());
		setSize(650, 600);
		setResizable(false);
		// addComponentsToPane creates m_ExitButton, so it has to run before initActionListeners
		// registers a listener on it.
		addComponentsToPane();
		initActionListeners();
		setVisible(true);
		// The worker starts only after every component exists and the frame is visible, and it
		// receives this window along with the shared Logger.
		JTZUNonInteractiveWorkerThread JTZUNonInteractiveWorkerThread = new JTZUNonInteractiveWorkerThread(this, Logger);
		JTZUNonInteractiveWorkerThread.start();
	}

	/*** Methods to return the components that need to be accessed from other classes ***/
	public JTextField getStatusTF() {
		return m_statusTF;
	}

	public JList getJavaListBox() {
		return m_JavaListBox;
	}

	public JList getUpdatedJavaListBox() {
		return m_UpdatedJavaListBox;
	}

	public JScrollPane getJavaScrollPane() {
		return m_JavaScrollPane;
	}

	public JScrollPane getUpdatedJavaScrollPane() {
		return m_UpdatedJavaScrollPane;
	}

	/*** Initialize the action listeners ***/
	private void initActionListeners() {
		m_ExitButton.addActionListener(this);
	}

	/*** Creates the base container panel ****/
	private JPanel getContainerPane() {
		// Created lazily so setContentPane and every add in addComponentsToPane use the same
		// panel.
		if (m_ContainerPane == null) {
			m_ContainerPane = new JPanel();
			m_ContainerPane.setName("Container Pane");
			m_ContainerPane.setLayout(new GridBagLayout());
			m_ContainerPane.setPreferredSize(new Dimension(450, 450));
			m_ContainerPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 2, 2, Color.black), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		}
		return m_ContainerPane;
	}

	/*** Creates/Instantiates the components for the panel ***/
	private void createComponents() {
		Font font = new Font("Dialog", Font.BOLD, 14);
		m_ExitButton = new JButton("Exit");
		m_ExitButton.setFont(font);
		m_JavaLabel = new JLabel("List of SDK/JREs on the System");
		m_JavaLabel.setFont(font);
		m_UpdatedJavaLabel = new JLabel("SDK/JREs updated with new timezone information");
		m_UpdatedJavaLabel.setFont(font);
		m_statusLabel = new JLabel("Status");
		m_statusLabel.setFont(font);
		// Sized to 40 columns; addComponentsToPane makes it read-only.
		m_statusTF = new JTextField(40);
	}

	/*** Adds relevant components to the panel ***/
	private void addComponentsToPane() {
		createComponents();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// REMAINDER makes each component end its row, so the labels and scroll panes stack in a
		// single column.
		c.gridwidth = GridBagConstraints.REMAINDER;
		getContainerPane().add(m_JavaLabel, c);
		// A weighty of 2.0 gives the list panes the spare vertical space, while the labels, added
		// with weighty 0, keep their natural height.
		c.weighty = 2.0;
		m_JavaListBox = new JList();
		m_JavaScrollPane = new JScrollPane(m_JavaListBox);
		// A single Dimension object sets both scroll panes' preferred size to 200x75.
		Dimension ScrollPaneDimension = new Dimension(200, 75);
		m_JavaScrollPane.setPreferredSize(ScrollPaneDimension);
		getContainerPane().add(m_JavaScrollPane, c);
		c.weightx = 0.0;
		c.weighty = 0.0;
		getContainerPane().add(m_UpdatedJavaLabel, c);
		c.weighty = 2.0;
		m_UpdatedJavaListBox = new JList();
		m_UpdatedJavaScrollPane = new JScrollPane(m_UpdatedJavaListBox);
		m_UpdatedJavaScrollPane.setPreferredSize(ScrollPaneDimension);
		getContainerPane().add(m_UpdatedJavaScrollPane, c);
		JPanel ButtonPane = new JPanel(new FlowLayout());
		c.weightx = 1.0;
		c.weighty = 0.0;
		// The last row is one FlowLayout panel holding the status label, field and Exit button,
		// and these constraint values apply only to that panel.
		c.gridwidth = 1;
		ButtonPane.add(m_statusLabel);
		m_statusTF.setEditable(false);
		ButtonPane.add(m_statusTF);
		ButtonPane.add(m_ExitButton);
		getContainerPane().add(ButtonPane, c);
	}

	/*** Constructor ***/
	public JTZUNonInteractive(PrintWriter Logger) {
		// Must be assigned before initialize, because the worker started there receives it and
		// Exit writes to it.
		this.Logger = Logger;
		endMessage = new String("----------------------------xxxxxxx-------------------------------------");
		initialize();
	}

	/*** Handle Events ***/
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == m_ExitButton) {
			// Disposes the window first, then logs to file and console, flushes and closes the
			// shared writer, and exits with status 0.
			dispose();
			Logger.println("User clicked on the Exit Button. The tool will exit now.");
			Logger.println(endMessage);
			System.out.println("User clicked on the Exit Button. The tool will exit now.");
			System.out.println(endMessage);
			Logger.flush();
			Logger.close();
			System.exit(0);
		}
	}
}
