/*
 * Drives the tool's three Swing windows on a real display. The chooser is started through
 * JTZUMain.main, the interactive window is built directly, and the non-interactive window is
 * opened from the chooser. click() only queues the press on the event thread, so each step then
 * polls with frame(), dialog() or await() for the state it expects. closeDialog() reads each modal
 * message in turn and disposes it. The Exit test runs the chooser in a child JVM, through main
 * here, and checks it ends with code 0. After each test every window is disposed, so the next test
 * finds only its own frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The three windows, driven as a user drives them, under a display (Xvfb). */
public class JTZUWindowsTest extends JTZUTestSupport {

	/**
	 * frame() matches titles exactly, so these must equal the window titles character for
	 * character.
	 */
	static final String CHOOSER = "IBM Time Zone Update Utility for Java(TM)";
	static final String INTERACTIVE = CHOOSER + " - Updating a single SDK/JRE";
	static final String NON_INTERACTIVE = CHOOSER + " - Searching, locating and updating";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeWindows() throws Exception {
		// Disposed on the event thread, one window at a time.
		for (java.awt.Window window : java.awt.Window.getWindows())
			SwingUtilities.invokeAndWait(dispose(window));
	}

	/** The child JVM of the Exit test: starts the tool as run.sh does and clicks Exit. */
	public static void main(String[] args) throws Exception {
		JTZUMain.main(args);
		click(find(frame(CHOOSER), JButton.class, "Exit"));
	}

	@Test
	public void chooserPickingAModeEnablesStartWhichOpensThatModesWindow() throws Exception {
		// Start stays disabled until a mode is chosen, and the radio button is found by its exact
		// text.
		JTZUMain.main(new String[0]);
		JFrame chooser = frame(CHOOSER);
		final JButton start = find(chooser, JButton.class, "Start");
		assertFalse(start.isEnabled());
		click(find(chooser, JRadioButton.class, "Interactive mode: To update a single SDK/JRE at a specific location"));
		// The click is only queued, so wait until Start turns enabled before pressing it.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return start.isEnabled();
			}
		});
		click(start);
		frame(INTERACTIVE);
		assertFalse(chooser.isVisible());
	}

	@Test
	public void chooserExitWritesItsLinesToTheLogAndEndsTheTool() throws Exception {
		// Starts the same java binary with the same class path as this JVM, running this class's
		// main. Output goes to a file so the child never blocks on a full pipe.
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), getClass().getName()).redirectErrorStream(true)
				.redirectOutput(tmp.newFile()).start();
		try {
			// waitFor with a timeout returns false when the child is still running after 120
			// seconds.
			assertTrue(child.waitFor(120, TimeUnit.SECONDS));
			assertEquals(0, child.exitValue());
		} finally {
			child.destroy();
		}
		String log = read(LOG);
		// The log starts with the tool's version string.
		assertTrue(log.startsWith(JTZUMain.jtzuVersion));
		assertTrue(log.contains("User clicked on the Exit Button. The tool will exit now."));
	}

	@Test
	public void interactiveWindowUpdatesTheChosenFolderAndRefusesABlankOne() throws Exception {
		final File jdk = jdk(tmp.newFolder("jdk8"), "8.0", "2023c");
		// Built without the chooser, with a logger that writes to a StringWriter.
		final JTZUInteractive window = new JTZUInteractive(logger());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window.setVisible(true);
			}
		});
		final JButton update = find(window, JButton.class, "Update");
		JButton browse = find(window, JButton.class, "Browse");
		final JTextField field = find(window, JTextField.class, null);
		// Browse stands on the row of the field, inside its panel, and its chooser fills the field.
		assertTrue(new Rectangle(browse.getParent().getSize()).contains(browse.getBounds()));
		assertEquals(field.getY() + field.getHeight() / 2, browse.getY() + browse.getHeight() / 2, 1);
		click(browse);
		JDialog chooserDialog = dialog();
		final JFileChooser chooser = find(chooserDialog, JFileChooser.class, null);
		// Choosing and approving the folder as a user would; approveSelection runs on the event
		// thread.
		chooser.setSelectedFile(jdk);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.approveSelection();
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return field.getText().equals(jdk.getPath());
			}
		});

		click(update);
		// Each Update shows two dialogs: first the maintenance warning, then the result.
		assertTrue(closeDialog().startsWith("Warning - Applying IBM product maintenance"));
		assertEquals(UPDATED, closeDialog());
		assertEquals("2026a", tzdbVersion(new File(jdk, "lib/tzdb.dat")));
		// The 2023c file is kept as the backup.
		assertEquals("2023c", tzdbVersion(new File(jdk, "lib/tzdb.dat_jtzubackup")));

		Callable<Boolean> updateEnabled = new Callable<Boolean>() {
			public Boolean call() {
				return update.isEnabled();
			}
		};
		await(updateEnabled);
		field.setText("");
		click(update);
		// The maintenance warning again.
		closeDialog();
		assertEquals("Java Installation Directory cannot be blank.", closeDialog());

		// A level the updater has no way for (21) is refused, and Update works again.
		await(updateEnabled);
		File jdk21 = jdk(tmp.newFolder("jdk21"), "17.0", "2024a");
		// Java 21 is a level the tool has no route for, so Update must refuse this folder.
		write(new File(jdk21, "release"), "JAVA_VERSION=\"21.0.1\"\n");
		field.setText(jdk21.getPath());
		click(update);
		closeDialog();
		assertTrue(closeDialog().startsWith("The Java installation Directory " + jdk21 + " is invalid."));
		await(updateEnabled);
	}

	@Test
	public void nonInteractiveWindowSearchesTheDiskAndUpdatesThePlantedJava() throws Exception {
		// Three Javas side by side are found in one burst, each refreshing the upper list.
		File[] jdks = { jdk(tmp.newFolder("planted", "jdk11"), "11.0", "2023c"),
				jdk(tmp.newFolder("planted", "jdk17"), "17.0", "2024a"), jdk(tmp.newFolder("planted", "jdk8"), "8.0", "2024a") };
		JTZUMain.main(new String[0]);
		JFrame chooser = frame(CHOOSER);
		click(find(chooser, JRadioButton.class,
				"Non-interactive mode: To search for and locate SDKs/JREs, updating each one found"));
		assertEquals("This mode could potentially take hours to run.", closeDialog());
		assertTrue(closeDialog().startsWith("Warning - Applying IBM product maintenance"));
		click(find(chooser, JButton.class, "Start"));
		final JTZUNonInteractive window = (JTZUNonInteractive) frame(NON_INTERACTIVE);

		// The worker reports through dialogs until it ends; other Javas on the machine may add one.
		List<String> messages = new ArrayList<String>();
		// Keep going until the status field reads completed and no worker thread is alive,
		// collecting each dialog's message as it appears.
		while (!"Non-interactive mode is Completed.".equals(window.getStatusTF().getText()) || workerAlive()) {
			if (showingDialog() != null)
				messages.add(closeDialog());
			else
				Thread.sleep(20);
		}
		// The first message gives a count of one or more; Javas already on the host can raise it.
		assertTrue(messages.toString(), messages.get(0).matches("The tool updated [1-9][0-9]* SDK/JREs detected on the system"));
		for (File jdk : jdks) {
			// Each planted Java must be in both the found list and the updated list, and at 2026a.
			assertTrue(listed(window.getJavaListBox(), jdk));
			assertTrue(listed(window.getUpdatedJavaListBox(), jdk));
			assertEquals("2026a", tzdbVersion(new File(jdk, "lib/tzdb.dat")));
		}
		// The upper list lays out a row for each Java it holds.
		FutureTask<int[]> heights = new FutureTask<int[]>(new Callable<int[]>() {
			public int[] call() {
				JList javas = window.getJavaListBox();
				// Row count times the first cell's height, against the preferred height. The two
				// are equal only when every row is as tall as the first and the preferred height
				// covers all rows.
				return new int[] { javas.getModel().getSize() * javas.getCellBounds(0, 0).height, javas.getPreferredSize().height };
			}
		});
		// Swing state is read on the event thread; get() then returns the two heights.
		SwingUtilities.invokeAndWait(heights);
		assertEquals(heights.get()[0], heights.get()[1]);
	}

	/**
	 * Covers the time between the status turning completed and the worker thread actually ending.
	 */
	static boolean workerAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof JTZUNonInteractiveWorkerThread && thread.isAlive())
				return true;
		return false;
	}

	/**
	 * Compares with equals, so a list entry must be a File with the same path as jdk.
	 */
	static boolean listed(JList list, File jdk) {
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getModel().getElementAt(i).equals(jdk))
				return true;
		return false;
	}
}
