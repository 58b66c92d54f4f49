import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers shared by the tests: the Java installations they make, the tool run as a user starts it,
 * and finders for the windows and dialogs it shows. The build runs the tests from
 * target/tool/TimeZoneInfo, a copy of the tool's layout, so "." holds the new data and ".." the
 * tool's own files.
 */
class JTZUTestSupport {

	static final String NEW_VERSION = "tzdata2026a";
	static final String UPDATED = "The Java installation is updated with the new timezone information !";
	static final String UP_TO_DATE = "Existing timezone information is up-to-date !";
	static final File LOG = new File("../LogFile.log");
	static final File SDK_LIST = new File("../SDKList.txt");
	static final File DIRECTORY_SEARCH = new File("../DirectorySearch.txt");

	static {
		// The work area must exist before the updater runs; nothing in the tool creates it.
		new File("../Temp").mkdir();
	}

	/** A tzdb.dat: format 1, "TZDB", one version string whose 5 characters sit at bytes 11 to 15. */
	static byte[] tzdb(String version) {
		byte[] data = new byte[64];
		byte[] head = { 1, 0, 4, 'T', 'Z', 'D', 'B', 0, 1, 0, 5 };
		System.arraycopy(head, 0, data, 0, head.length);
		System.arraycopy(version.getBytes(), 0, data, 11, version.length());
		return data;
	}

	/** A ZoneInfoMappings whose first line carries "tzdata" + version at bytes 11 to 21. */
	static String zoneInfoMappings(String version) {
		return "javazi\0\1\u0044\0\u000btzdata" + version + "\n";
	}

	static byte[] bytes(Object content) throws IOException {
		return content instanceof byte[] ? (byte[]) content : ((String) content).getBytes("ISO-8859-1");
	}

	static File write(File file, Object content) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes(content));
		return file;
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
	}

	/** Writes a jar from pairs of entry name and content. */
	static File jar(File file, Object... namesAndContents) throws IOException {
		file.getParentFile().mkdirs();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		for (int i = 0; i < namesAndContents.length; i += 2) {
			out.putNextEntry(new JarEntry((String) namesAndContents[i]));
			out.write(bytes(namesAndContents[i + 1]));
		}
		out.close();
		return file;
	}

	/** The content of a jar entry, or null when the jar has no such entry. */
	static String entry(File jar, String name) throws IOException {
		JarFile jarFile = new JarFile(jar);
		try {
			JarEntry entry = jarFile.getJarEntry(name);
			if (entry == null)
				return null;
			InputStream in = jarFile.getInputStream(entry);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1)
				content.write(b);
			return new String(content.toByteArray(), "ISO-8859-1");
		} finally {
			jarFile.close();
		}
	}

	/**
	 * Makes a Java installation of the given level ("17.0", "11.0", "8.0", "6.0", "1.4", "1.3.1" or
	 * "1.2.2") in dir, laid out with the files the tool tells it by, its time zone data at version
	 * (such as "2024a").
	 */
	static File jdk(File dir, String level, String version) throws IOException {
		write(new File(dir, "bin/java"), "");
		if (level.equals("17.0") || level.equals("11.0")) {
			write(new File(dir, "jmods/java.base.jmod"), "");
			write(new File(dir, "release"), "IMPLEMENTOR=\"test\"\nJAVA_VERSION=\"" + level.substring(0, 2) + ".0.2\"\n");
			write(new File(dir, "lib/tzdb.dat"), tzdb(version));
		} else if (level.equals("8.0")) {
			write(new File(dir, "lib/rt.jar"), "");
			write(new File(dir, "lib/ext/ibmxmlcrypto.jar"), "");
			write(new File(dir, "lib/tzdb.dat"), tzdb(version));
		} else if (level.equals("6.0")) {
			write(new File(dir, "lib/rt.jar"), "");
			write(new File(dir, "lib/ext/ibmxmlcrypto.jar"), "");
			write(new File(dir, "lib/zi/ZoneInfoMappings"), zoneInfoMappings(version));
			write(new File(dir, "lib/zi/Asia/Tokyo"), "old zone");
		} else if (level.equals("1.4")) {
			jar(new File(dir, "lib/core.jar"), "zi/ZoneInfoMappings", zoneInfoMappings(version), "zi/EST", "old zone",
					"java/lang/Object.class", "kept");
		} else {
			write(new File(dir, level.equals("1.3.1") ? "bin/liborb.so" : "bin/libmath.so"), "");
			write(new File(dir, "bin/libxhpi.so"), "");
			jar(new File(dir, "lib/rt.jar"), "Version", "tzdata" + version + "\n", "java/util/TimeZone.class", "old class",
					"java/lang/Object.class", "kept");
		}
		return dir;
	}

	/** The version in the first bytes of a tzdb.dat. */
	static String tzdbVersion(File file) throws IOException {
		return read(file).substring(11, 16);
	}

	static PrintWriter logger() {
		return new PrintWriter(new StringWriter());
	}

	/**
	 * Runs the tool as a user's -D options start it, through JTZUMain.main, waits for its worker
	 * and returns the log it wrote.
	 */
	static String runTool(String... properties) throws Exception {
		for (int i = 0; i < properties.length; i++)
			System.setProperty(properties[i].split("=")[0], properties[i].split("=")[1]);
		try {
			JTZUMain.main(new String[0]);
			for (Thread thread : Thread.getAllStackTraces().keySet())
				if (thread instanceof JTZUNonInteractiveWorkerThread)
					thread.join();
		} finally {
			for (int i = 0; i < properties.length; i++)
				System.clearProperty(properties[i].split("=")[0]);
		}
		return read(LOG);
	}

	/** Polls until the condition gives something other than null or false. */
	static <T> T await(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 300000;
		while (true) {
			T result = condition.call();
			if (result != null && !Boolean.FALSE.equals(result))
				return result;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out waiting");
			Thread.sleep(20);
		}
	}

	static JFrame frame(final String title) throws Exception {
		return await(new Callable<JFrame>() {
			public JFrame call() {
				for (Frame frame : Frame.getFrames())
					if (frame.isShowing() && frame instanceof JFrame && title.equals(frame.getTitle()))
						return (JFrame) frame;
				return null;
			}
		});
	}

	/** The first component of the type inside c, and with the given text when it is a button. */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || ((AbstractButton) child).getText().equals(text)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Clicks as a user does, on the event thread, without waiting for the modal dialogs it may raise. */
	static void click(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** The dialog that is showing, or null. */
	static JDialog showingDialog() {
		for (Window window : Window.getWindows())
			if (window.isShowing() && window instanceof JDialog)
				return (JDialog) window;
		return null;
	}

	static JDialog dialog() throws Exception {
		return await(new Callable<JDialog>() {
			public JDialog call() {
				return showingDialog();
			}
		});
	}

	/** Reads the message of the dialog that is showing and closes it. */
	static String closeDialog() throws Exception {
		JDialog dialog = dialog();
		String message = String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
		SwingUtilities.invokeAndWait(dispose(dialog));
		return message;
	}

	static Runnable dispose(final Window window) {
		return new Runnable() {
			public void run() {
				window.dispose();
			}
		};
	}
}
