import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** This class executes in a seperate thread to update the 
 *  Java VM(s) on the system (or the user specified set of directories).
 */
public class JTZUNonInteractiveWorkerThread extends Thread
{

	/* Commandline switch if no user interface is required */
	/* default is false, i.e. user interface is required */
	String nogui;

	/* Commandline switch if the tool will discover SDKs on the system and 
	 * not patch them. Used in conjuction with nogui option.
	 * useful if the user wants to do the recommended discovery step and
	 * patching step separately.
	 */
	String discoveronly;
	/* The log file to write information during the JTZU run */
	PrintWriter Logger;
	/* The operating system name */
	String m_osName;
	/* The filesystem separator */
	String m_fileSeparator;
	/* The beginning message seperator */
	String beginMessage;
	/* The end message seperator */
	String endMessage;
	JTZUNonInteractive jtzuNonInteractive;
	/*
	 * Signature file name on the system. core.jar on all platforms
	 */
	String m_searchJarFileName;
	/*
	 * Signature file name on the system. for Unix, its liborb.so (liborb.a on AIX)
	 * for Windows, its orb.dll
	 */
	String m_searchLib131FileName;
	/*
	 * Signature file name on the system. for Unix, its libmath.so (libmath.a on AIX)
	 * for Windows, its math.dll
	 */
	String m_searchLib122FileName;
	/*
	 * Signature directory name on the system. for Unix/Windows its zi
	 * directory
	 */
	String m_searchTimeZoneDirName;
	/*
	 * Signature file name on the system. for Unix, its libxhpi.so (libxhpi.a on AIX)
	 * for Windows, its xhpi.dll
	 */
	String m_searchLib122FileName_2;

	/*
	 * Signature file name on the system. for Unix/Windows, its ibmxmlcrypto.jar
	 */
	String m_searchJar60FileName;

	/*
	 * Signature file name on the system. for Unix/Windows, its java.base.jmod"
	 */
	String m_searchJmod11FileName;

	/* Variables to handle mapped drives */
	Hashtable m_mappedDrives = null;

	/* The list where all SDKs are stored */
	Vector m_SDKList;

	/* The list where all Java executables are stored */
	Vector m_JavaExecutableList;

	/* The list where all user specified exclude directories are stored */
	Vector m_excludeDirectoryList = null;

	/*
	 * Previous directory searched. This enables us to detect links in Unix systems
	 */
	File m_previousDir;
	/* Counter for the number of directories searched */
	static long count = 0;

	JTZUNonInteractiveWorkerThread(String nogui, String discoveronly, PrintWriter logger)
	{
		this.nogui = nogui;
		this.discoveronly = discoveronly;
		this.Logger = logger;

		// logger must be non-null because initialize writes to it. jtzuNonInteractive stays null
		// here, so this instance must not reach the UI helpers; that holds while nogui is "true".
		initialize();
	}

	JTZUNonInteractiveWorkerThread(JTZUNonInteractive jtzuNonInteractive, PrintWriter logger)
	{
		/*
		 * For GUI based mode: nogui is not "true", so run() takes the GUI path
		 * which searches the hard disk.
		 */
		nogui = "false";
		/* For GUI based mode: Not relevant. Just initialized it to false. */
		discoveronly = "false";
		Logger = logger;
		this.jtzuNonInteractive = jtzuNonInteractive;

		initialize();
	}

	/** Method to initialize the offline variables */
	private void initialize()
	{
		/* Initialize a vector to store all the SDK directories detected */
		m_SDKList = new Vector();

		/* Vector to store java executables detected (debugging purpose) */
		m_JavaExecutableList = new Vector();

		beginMessage = new String("-----------------------Non-interactive Mode Started---------------------");
		endMessage = new String("--------------------------------xxxxxxx---------------------------------");
		/* Obtain the operating system name */
		m_osName = System.getProperty("os.name");
		/* Obtain the filesystem path separator */
		m_fileSeparator = System.getProperty("file.separator");

		/* Assign the signature strings for Java detection in directories */
		m_searchJarFileName = "core.jar";
		m_searchJar60FileName = "ibmxmlcrypto.jar";
		// Windows and OS/2 use DLL names, AIX uses .a archives, and other systems use .so names.
		// searchDirectories and validateandAddSDK compare entry names against exactly these
		// strings.
		if (m_osName.startsWith("Windows") || m_osName.startsWith("OS/2"))
		{
			m_searchLib131FileName = "orb.dll";
			m_searchLib122FileName = "math.dll";
			m_searchLib122FileName_2 = "xhpi.dll";
		}
		else if (m_osName.startsWith("AIX"))
		{
			m_searchLib131FileName = "liborb.a";
			m_searchLib122FileName = "libmath.a";
			m_searchLib122FileName_2 = "libxhpi.a";
		}
		else
		/*
		 * For other Unixes, search for the liborb.so and libmath.so files in
		 * directories
		 */
		{
			m_searchLib131FileName = "liborb.so";
			m_searchLib122FileName = "libmath.so";
			m_searchLib122FileName_2 = "libxhpi.so";
		}
		// The zi directory and java.base.jmod names are the same on every platform.
		m_searchTimeZoneDirName = "zi";
		m_searchJmod11FileName = "java.base.jmod";

		/* DEBUGGING */
		Logger.println("JarFileName = " + m_searchJarFileName + "Jar60FileName = " + m_searchJar60FileName
				+ " Lib131FileName = " + m_searchLib131FileName + " Lib122FileName = " + m_searchLib122FileName
				+ " Lib122FileName2 = " + m_searchLib122FileName_2 + " TimeZoneDirName = " + m_searchTimeZoneDirName
				+ "Jmod11FileName = " + m_searchJmod11FileName);
		Logger.flush();

	}

	/** Method provides to the ability to show the message dialog */
	public void showMessage(String message, String title, int messageType)
	{
		JOptionPane.showMessageDialog(jtzuNonInteractive, message, title, messageType);
	}

	/** Method to update the status text field */
	public void updateStatus(String message)
	{
		// The UI helpers dereference jtzuNonInteractive, which only the GUI constructor sets.
		jtzuNonInteractive.getStatusTF().setText(message);
		jtzuNonInteractive.getStatusTF().revalidate();
		jtzuNonInteractive.getStatusTF().repaint();
	}

	/** Method to add an element to the Java list box on the UI */
	public void updateJavaListBox(final Vector element)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				jtzuNonInteractive.getJavaListBox().setListData(element);
				jtzuNonInteractive.getJavaScrollPane().revalidate();
				jtzuNonInteractive.getJavaScrollPane().repaint();
			}
		});
	}

	/** Method to add an element to the Updated Java list box on the UI */
	public void updateUpdatedJavaListBox(Vector element)
	{
		jtzuNonInteractive.getUpdatedJavaListBox().setListData(element);
		jtzuNonInteractive.getUpdatedJavaScrollPane().revalidate();
		jtzuNonInteractive.getUpdatedJavaScrollPane().repaint();
	}

	/*
	 * Run function to just scan the disk and patch the appropriate java servers
	 */
	public void run()
	{
		try
		{
			/* If we are in command-line mode */
			if ((nogui != null) && (nogui.equalsIgnoreCase("true")))
				startNonInteractiveMode();
			else
				startGUINonInteractiveMode();

		}
		catch (Exception e)
		{
			// Any exception ends the thread once it is logged; nothing is retried.
			e.printStackTrace();
			System.out.println("Error occurred -  " + e.getMessage());
			Logger.println("Error occurred - " + e.getMessage());
			Logger.flush();
		}
	}

	/* Non-interactive functions to run in command line mode of just discovery step or just the patching step */
	private void startNonInteractiveMode()
	{
		Vector userDirList = null;

		/* If we are in just discover mode */
		if ((discoveronly != null) && (discoveronly.equalsIgnoreCase("true")))
		{
			System.out.println("\n\n*********** Command-Line 'Discover Only' Mode Started ***********");
			System.out.println("'Discover Only' Mode: \n\t In this mode, the tool will search for Java installations in the directories specified in DirectorySearch.txt and print the Java installations detected and their respective time zone version to the file SDKList.txt\n");

			BufferedReader in = null;
			boolean hardDiskSearch = false;
			/*
			 * open and read the file to get the directory information to
			 * retrieve the same from.
			 */
			File directorySearchFile = new File(".." + m_fileSeparator + "DirectorySearch.txt");
			// DirectorySearch.txt, like SDKList.txt, is looked up in the parent of the working
			// directory. A missing file means a whole-disk search.
			if (!directorySearchFile.exists())
			{
				/* if file not exist then set the hardDiskSearch as true */
				hardDiskSearch = true;
				System.out.print("DirectorySearch.txt file doesn't exist.");
				Logger.print("DirectorySearch.txt file doesn't exist.");
				Logger.flush();
			}
			else
			{
				Logger.println("Scanning DirectorySearch.txt file...");
				Logger.flush();
				System.out.println("Scanning DirectorySearch.txt file...");

				try
				{
					in = new BufferedReader(new FileReader(directorySearchFile));

					String line = null;
					/*
					 * read the first line and if that first line equaled to all
					 * then set the hard disk search as true
					 */
					line = in.readLine();
					if (line != null)
					{
						/* read the line till not empty */
						line = line.trim();
						// Leading blank lines are skipped so the keyword may follow them.
						while (line != null && line.length() <= 0)
						{
							/* read the line */
							line = in.readLine();
							if (line != null)
								line = line.trim();
						}

						// A file of blank lines only is taken as an empty one: a whole-disk search.
						// Otherwise only the first non-blank line decides the mode, and only the exact
						// lowercase word "all", after trimming, selects a whole-disk search. After
						// it, '-' lines add excludes and '+' lines are ignored.
						if (line == null)
						{
							hardDiskSearch = true;
						}
						else if (line.equals("all"))
						{
							hardDiskSearch = true;

							System.out.println("DirectorySearch.txt file contains \nall");
							Logger.println("DirectorySearch.txt file contains \nall");
							Logger.flush();
							while ((line = in.readLine()) != null)
							{
								line = line.trim();
								if (line.length() > 0)
								{
									Logger.println("line = " + line);
									System.out.println(line);
									if (line.charAt(0) == '-')
									{
										String directoryName = line.substring(1);
										Logger.println("directoryName = " + directoryName);
										File excDir = new File(directoryName);
										/*
										 * if the directories in
										 * DirectorySearch.txt is invalid just
										 * ignore it
										 */
										if (!excDir.exists() || !excDir.isDirectory())
										{
											Logger.println("Exclude Directory specified -> " + excDir + " is invalid");
											System.out.println("Exclude Directory specified -> " + excDir + " is invalid");
											continue;
										}
										if (m_excludeDirectoryList == null)
										{
											m_excludeDirectoryList = new Vector();
										}
										// An exclude is kept only if it exists as a directory now;
										// other paths are logged and dropped.
										m_excludeDirectoryList.add(excDir);
										Logger.println(excDir);
									}
									else if (line.charAt(0) == '+')
									{
										/* In case someone has all as well */
										Logger.println("Since there exists 'all' keyword, the above line prefixed with '+' is considered invalid and ignored.");
										System.out.println("Since there exists 'all' keyword, the above line prefixed with '+' is considered invalid and ignored.");
										continue;
									}
									else
									{
										Logger.println("The above line is neither prefixed by '+' nor by '-', hence it is considered invalid and ignored.");
										System.out.println("The above line is neither prefixed by '+' nor by '-', hence it is considered invalid and ignored.");
										continue;
									}
								}
							}
							Logger.flush();
						} else
						{
							System.out.println("DirectorySearch.txt file contains");
							Logger.println("DirectorySearch.txt file contains");
							Logger.flush();
							/* parse the first line */
							do
							{
								// Without "all", the first non-blank line is parsed like the rest,
								// so it may already be a '+' or '-' entry.
								line = line.trim();
								if (line.length() > 0)
								{
									Logger.println("line = " + line);
									System.out.println(line);
									if (line.charAt(0) == '-')
									{
										String directoryName = line.substring(1);
										Logger.println("directoryName = " + directoryName);
										File excDir = new File(directoryName);
										/*
										 * if the directories in
										 * DirectorySearch.txt is invalid just
										 * ignore it
										 */
										if (!excDir.exists() || !excDir.isDirectory())
										{
											Logger.println("Exclude Directory specified -> " + excDir + " is invalid");
											System.out.println("Exclude Directory specified -> " + excDir + " is invalid");
										}
										else
										{
											if (m_excludeDirectoryList == null)
											{
												m_excludeDirectoryList = new Vector();
											}
											m_excludeDirectoryList.add(excDir);
											Logger.println(excDir);
										}
									}
									else if (line.charAt(0) == '+')
									{
										String directoryName = line.substring(1);
										File incDir = new File(directoryName);
										/*
										 * if the directories in
										 * DirectorySearch.txt is invalid just
										 * ignore it
										 */
										if (!incDir.exists() || !incDir.isDirectory())
										{
											Logger.println("Search Directory specified -> " + incDir + " is invalid");
											System.out.println("Search Directory specified -> " + incDir + " is invalid");
										}
										else
										{
											// userDirList stays null until a valid '+' directory
											// is seen, so a null list below means there is nothing
											// to search.
											if (userDirList == null)
											{
												userDirList = new Vector();
											}
											userDirList.add(incDir);
											Logger.println(incDir);
										}
									}
									else
									{
										Logger.println("The above line is neither prefixed by '+' nor by '-', hence it is considered invalid and ignored.");
										System.out.println("The above line is neither prefixed by '+' nor by '-', hence it is considered invalid and ignored.");
									}
								}
							}
							/* Till the end of file */
							while ((line = in.readLine()) != null);
							Logger.flush();
						}
					}
					else
					{
						/* hard disk search should be done since no diectory */
						hardDiskSearch = true;
					}
				}
				catch (Exception e)
				{
					Logger.println("Error occurred while reading DirectorySearch.txt " + e.getMessage());
					Logger.flush();
					System.out.println("Error occurred while reading DirectorySearch.txt " + e.getMessage());
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (in != null)
						{
							in.close();
						}
					}
					catch (IOException e)
					{
						Logger.println("Error occurred while closing the file DirectorySearch.txt " + e.getMessage());
						Logger.flush();
						System.out.println("Error occurred while closing the file  DirectorySearch.txt " + e.getMessage());
						e.printStackTrace();
					}
				}
			}

			/* if hard disk search done */
			if (hardDiskSearch)
			{

				/* If a hard disk search is reqd */

				if (m_excludeDirectoryList != null)
				{
					System.out.println("The tool will search the entire hard disk for SDK/JREs except any excluded directories specified.");
					Logger.println("The tool will search the entire hard disk for SDK/JREs except any excluded directories specified.");
				}
				else
				{
					System.out.println("The tool will search the entire hard disk for SDK/JREs.");
					Logger.println("The tool will search the entire hard disk for SDK/JREs.");
				}

				searchHardDisk();

				System.out.println(endMessage);
				System.out.println("The following java executables were found on the system ..");
				Logger.println("The following java executables were found on the system ..");
				for (int i = 0; i< getJavaExecutableList().size(); i++)
				{
					System.out.println(getJavaExecutableList().get(i));
					Logger.println(getJavaExecutableList().get(i));
				}
				System.out.println(endMessage);
				Logger.println(endMessage);
				Logger.flush();

				/* If there were no sdks found */
				if (getSDKList().size() ==0)
				{
					Logger.println("\nThere were no SDKs found to patch in this system.");
					Logger.println(endMessage);
					Logger.flush();
					System.out.println("\nThere were no SDKs found to patch in this system.");
					System.out.println(endMessage);

				} else
				{
					// SDKList.txt is rewritten only when at least one SDK was found; otherwise any
					// earlier list stays.
					writeSDKListtoFile();
					System.out.println(endMessage);
					Logger.println(endMessage);
					Logger.flush();
				}
			}
			else
			{
				/*
				 * If a hard disk search is not reqd
				 */
				/* If no dirs are found */
				if (userDirList == null)
				{
					/* No dirs at all */
					if (m_excludeDirectoryList == null)
					{
						System.out.println("The DirectorySearch.txt file contains no or invalid directories. Please enter proper directory names in DirectorySearch.txt and re-run the tool.");
						Logger.println("The DirectorySearch.txt file contains no or invalid directories. Please enter proper directory names in DirectorySearch.txt and re-run the tool.");
						System.out.println(endMessage);
						Logger.println(endMessage);
						Logger.flush();
					}
					/* Excludes exist, but no dirs to search */
					else
					{
						System.out.println("The DirectorySearch.txt file contains only the directories to be skipped/excluded. Please enter the directory names that you want to search or all keyword to search the entire hard disk in DirectorySearch.txt and re-run the tool.");
						Logger.println("The DirectorySearch.txt file contains only the directories to be skipped/excluded. Please enter the directory names that you want to search or all keyword to search the entire hard disk in DirectorySearch.txt and re-run the tool.");
						System.out.println(endMessage);
						Logger.println(endMessage);
						Logger.flush();
					}

					// With no valid '+' directory, nothing is searched and SDKList.txt is left
					// untouched.
					return;
				}
				else
				{
					/* User spec dirs given */
					if (userDirList!= null && userDirList.size() > 0)
					{
						System.out.println("The tool will search the user specified directories for SDK/JREs and skip any excluded directories.");
						Logger.println(" The tool will search the user specified directories for SDK/JREs and skip any excluded directories.");
						/*
						 * If user has decided to search only select directories
						 */
						searchUserSpecifiedDirectories(userDirList);
						System.out.println(endMessage);
						System.out.println("The following java executables were found on the system ..");
						Logger.println("The following java executables were found on the system ..");
						for (int i = 0; i < getJavaExecutableList().size(); i++)
						{
							System.out.println(getJavaExecutableList().get(i));
							Logger.println(getJavaExecutableList().get(i));
						}
						System.out.println(endMessage);
						Logger.println(endMessage);
						Logger.flush();

						/* If there were no sdks found */
						if (getSDKList().size() ==0)
						{
							Logger.println("There were no SDKs to patch found in this system.");
							Logger.flush();
							System.out.println("There were no SDKs to patch found in this system.");
						}
						else
						{
						writeSDKListtoFile();
						System.out.println(endMessage);
						Logger.println(endMessage);
						Logger.flush();
						}
					}
				}
			}

		}

		/* If we are in just patch mode */
		else
		{
			System.out.println("\n\n*********** Command-Line 'Patch' Mode Started ***********");
			System.out.println("'Patch' Mode: \n\t In this mode, the tool patches each of the Java installations listed in SDKList.txt with the new time zone information.\n");
			System.out.println("*********** WARNING MESSAGE ***********");
			System.out.println("Warning - Applying IBM product maintenance which contains down level time zone data will remove the updates applied by this tool.  In such cases you will need to re-run this tool to restore the time zone data to the latest level. Updates made to the Java time zone data by this tool are not managed by any of the formal change control mechanisms for servicing IBM software products.\n");
			String silentPatchProperty= System.getProperty("silentpatch");
			// Any silentpatch value other than "false", ignoring case, skips the pause. The pause
			// reads a single byte from standard input.
			if(silentPatchProperty == null || silentPatchProperty.equalsIgnoreCase("false"))
			{
				System.out.println("Pause...Press Enter key to continue");
				try
				{
					System.in.read();
				}
				catch (Exception e)
				{
					Logger.println("Exception occurred while reading input from console - " + e.getMessage());
					e.printStackTrace();
				}
			}
			/*
			 * Read from the SDKList.txt file as to what SDKs are we trying to just
			 * patch. If SDKList.txt file is malformed, throw up an exception and do
			 * nothing.
			 */
			File sdkList = new File(".." + m_fileSeparator + "SDKList.txt");
			if (sdkList.exists())
			{
				Logger.println("SDKList.txt file exists");
				Logger.flush();
				System.out.println("SDKList.txt file exists");
				BufferedReader in = null;

				try
				{
					in = new BufferedReader(new FileReader(sdkList));

					String line = null;
					boolean firstSDKwritten = true;
					while ((line = in.readLine()) != null)
					{
						// Lines without a tab-separated token, such as empty lines, add nothing,
						// and addSDKDirectory drops duplicates.
						StringTokenizer stok = new StringTokenizer(line, "\t");

						String directory;
						File sdkDir;
						/* The first token is the directory */
							if (stok.hasMoreTokens())
						{
							if (firstSDKwritten)
							{
								Logger.println("List of SDKs from the file " + sdkList.getAbsolutePath());
								System.out.println("List of SDKs from the file " + sdkList.getAbsolutePath());
								firstSDKwritten = false;
							}
							directory = stok.nextToken();
							sdkDir = new File(directory);
							Logger.println(sdkDir);
							System.out.println(sdkDir);
							// There is no existence check here; in command-line mode each entry is
							// validated in updateTimeZoneInformation before patching.
							addSDKDirectory(sdkDir);
						}
					}

					if (getSDKList().size() == 0)
					{
						Logger.println("There were no SDKs found in SDKList.txt.");
						Logger.println(endMessage);
						Logger.flush();
						System.out.println("There were no SDKs found in SDKList.txt.");
						System.out.println(endMessage);

					}
					else
					{

						Logger.println(endMessage);
						System.out.println(endMessage);
						Logger.println("\nThe tool will now update the SDK/JREs detected with new timezone information, if applicable.\n");
						Logger.flush();
						System.out.println("\nThe tool will now update the SDK/JREs detected with new timezone information, if applicable.\n");
						updateTimeZoneInformation();
					}


				}
				catch (Exception e)
				{
					Logger.println("Error occurred while reading SDKList.txt " + e.getMessage());
					Logger.flush();
					System.out.println("Error occurred while reading SDKList.txt " + e.getMessage());
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (in != null)
						{
							in.close();
						}
					}
					catch (IOException e)
					{
						Logger.println("Error occurred while closing the file SDKList.txt " + e.getMessage());
						Logger.flush();
						System.out.println("Error occurred while closing the file  SDKList.txt " + e.getMessage());
						e.printStackTrace();
					}
				}
			}
			else
			{
				System.out.println("The SDKList.txt file doesn't exist. Please re-run the tool with -Ddiscoveronly=true option to generate the list of SDKs.");
				Logger.println("The SDKList.txt file doesn't exist. Please re-run the tool with -Ddiscoveronly=true option to generate the list of SDKs.");
				System.out.println();
				System.out.println(endMessage);
				Logger.println(endMessage);
				Logger.flush();
			}
		}

	}

	/*
	 * Non-interactive function for the GUI based mode: do a 
	 * complete sweep, discover and patch.
	 */
	private void startGUINonInteractiveMode()
	{
		System.out.println("-----------------------Non-interactive Mode Started-------------------------");

		/* If the user is running this tool on Linux/Unix system */
		if (!(m_osName.startsWith("Windows") || m_osName.startsWith("OS/2")))
		{
			/* Setup the exclude directory list */
			if (m_excludeDirectoryList == null)
			{
				m_excludeDirectoryList = new Vector();
			}
			/* Automatically skip the /proc directory */
			File excDir = new File("/proc");
			// Only this path adds /proc; in command-line discover mode, only the excludes from
			// DirectorySearch.txt apply.
			m_excludeDirectoryList.add(excDir);
		}

		searchHardDisk();

		/* If there were no sdks found */
		if (getSDKList().size() == 0)
		{
			showMessage("There were no SDK/JREs found in this system.",
					"INFORMATION",
					JOptionPane.INFORMATION_MESSAGE);
			Logger.println("There were no SDKs found in this system.");
			Logger.flush();
			System.out.println("There were no SDKs found in this system.");

		}
		else
		{
			Logger.println("\nThe tool will now update the SDK/JREs detected with new timezone information, if applicable.\n");
			Logger.flush();
			System.out.println("\nThe tool will now update the SDK/JREs detected with new timezone information, if applicable.\n");
			updateTimeZoneInformation();
		}
	}

	/** Method to search the entire hard disk for Java VM's */
	private void searchHardDisk()
	{
		File[] roots = File.listRoots();
		/*
		 * If the user running this program on Windows/OS2, then
		 * detect any mapped drives and avoid such drives
		 */
		for (int i = 0; i < roots.length; i++)
		{
			// isMappedDrive, and with it "net use", runs only on Windows and OS/2, because &&
			// evaluates it only after the OS check passes. Mapped drives are skipped so a
			// whole-disk search stays on local disks.
			if ((m_osName.startsWith("Windows") || m_osName.startsWith("OS/2")) && isMappedDrive(roots[i]))
			{
				Logger.println("Skipping the Mapped Drive - " + roots[i]);
				System.out.println("Skipping the Mapped Drive - " + roots[i]);
				continue;
			}

			searchDirectories(roots[i]);
		}
		Logger.flush();
	}

	/** Method to search only the user specified directories for Java VM's */
	private void searchUserSpecifiedDirectories(Vector userDirList)
	{
		/* For each user specified directory */
		for (int i = 0; i < userDirList.size(); ++i)
		{
			boolean present = false;
			if (m_excludeDirectoryList != null)
			{
				String user_dir_path = ((File) userDirList.get(i)).getAbsolutePath();
				for (int j = 0; j < m_excludeDirectoryList.size(); j++)
				{
					String exclude_dir_path = ((File) m_excludeDirectoryList.get(j)).getAbsolutePath();
					if (m_osName.startsWith("Windows") || m_osName.startsWith("OS/2"))
					{
						user_dir_path = user_dir_path.toLowerCase();
						exclude_dir_path = exclude_dir_path.toLowerCase();
					}
					// The user directory is skipped when it equals or lies below an exclude entry.
					// An exclude deeper inside it is handled by searchDirectories during the walk.
					// Case is ignored on Windows and OS/2.
					if (isSubDirectory(user_dir_path, exclude_dir_path))
					{
						Logger.println(user_dir_path + " is excluded from searching.");
						System.out.println(user_dir_path + " is excluded from searching.");
						present = true;
					}
				}
			}
			if (!present)
			{
				Logger.println("Searching Directory - " + userDirList.get(i));
				System.out.println("Searching Directory - " + userDirList.get(i));
				searchDirectories((File) userDirList.get(i));
			}
		}
		Logger.println(endMessage);
		Logger.flush();
	}

	private void writeSDKListtoFile()
	{
		PrintWriter bw = null;

		/* Write the SDK list to disk for later use by the patch mode */
		try
		{
			// FileWriter without append replaces any existing SDKList.txt. Each line is
			// "<home>\t<version>". Patch mode reads only the part before the first tab, so the
			// version column is informational.
			bw = new PrintWriter(new FileWriter(".." + m_fileSeparator + "SDKList.txt"));
			/* For each array element of SDKs to patch */
			System.out.println();
			System.out.println("List of SDK/JREs found that are valid for patching ..");
			for (int i = 0; i < getSDKList().size(); i++)
			{
				String initialVersion = null;
				/* Add the SDK to the (SDKList) file */
				JTZUVersionCheck version_check = new JTZUVersionCheck((File) getSDKList().get(i), Logger);
				initialVersion = version_check.retrieveCurrentTZVersion();
				if(initialVersion == null)
				{
					// A home whose current version cannot be read is still listed, marked as
					// needing patching.
					initialVersion = "requires patching";
				}
				System.out.println(getSDKList().get(i) + "\t" + initialVersion);
				bw.println(getSDKList().get(i) + "\t" + initialVersion);
			}
		}
		catch (Exception e)
		{
			Logger.println("Error while creating or writing the list of SDKs to SDKList.txt " + e.getMessage());
			Logger.flush();
			System.out.println("Error while creating or writing the list of SDKs to SDKList.txt " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (bw != null)
				{
					bw.close();
				}
			}
			catch (Exception e)
			{
				Logger.println("Error occurred while closing the file SDKList.txt after writing  " + e.getMessage());
				Logger.flush();
				System.out.println("Error occurred while closing the file SDKList.txt after writing " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method to update the JavaVM(s) on the system with the new Timezone Information.
	 * For each SDK in the list, run the updater and count the updated
	 * installations and the errors, then report the results.
	 */
	private void updateTimeZoneInformation()
	{
		File currentDirFile = new File(".");
		Vector updatedJavaVector = new Vector();
		int error_count = 0;
		int update_count = 0;
		if (getSDKList().size() > 0)
		{
			/* For each array element of SDKs to patch */
			JTZUUpdater timeZoneUpdater = null;
			for (int i = 0; i < getSDKList().size(); i++)
			{
				System.out.println(getSDKList().get(i));
				/* In command-line mode, skip invalid java installation directories */
				if((nogui != null) && (!nogui.equalsIgnoreCase("false")))
				{
					if (!JTZUJavaManager.validateJavaInstallationDirectory((File) getSDKList().get(i), m_osName, m_fileSeparator, Logger))
					{
						Logger.println(getSDKList().get(i) + " The Java installation Directory is invalid.");
						System.out.println("The above Java installation Directory is invalid. ");
						System.out.println(endMessage);
						Logger.println(endMessage);
						continue;
					}
				}
				else
				{
					updateStatus("Attempting to update " + getSDKList().get(i));
				}

				timeZoneUpdater = new JTZUUpdater((File) getSDKList().get(i), currentDirFile, m_osName, Logger);
				String result = timeZoneUpdater.updateTimeZoneInformation();
				System.out.println(result);
				// Success is recognised only by this exact text returned by JTZUUpdater, so a
				// change to that message stops updates being counted. A result that neither
				// matches it nor starts with ERROR counts as neither.
				if (result.equals("The Java installation is updated with the new timezone information !"))
				{
					update_count++;
					updatedJavaVector.addElement(getSDKList().get(i));
					if((nogui == null) || nogui.equalsIgnoreCase("false"))
					{
						// The whole vector is passed each time, so the list box shows every home
						// updated so far.
						updateUpdatedJavaListBox(updatedJavaVector);
					}
				}
				if (result.startsWith("ERROR"))
				{
					error_count++;
				}
				System.out.println(endMessage);
				Logger.println(endMessage);
				Logger.flush();
			}
			if((nogui == null) || nogui.equalsIgnoreCase("false"))
			{
				updateStatus("Non-interactive mode is Completed.");
			}

			if((nogui != null) && (!nogui.equalsIgnoreCase("false")))
			{
				if (update_count >= 1)
				{
					System.out.println();
					System.out.println("The following SDK/JREs were updated with the new timezone information.");
					Logger.println();
					Logger.println("The following SDK/JREs were updated with the new timezone information.");
					for (int i = 0; i < updatedJavaVector.size(); i++)
					{ 
						System.out.println(updatedJavaVector.get(i));
						Logger.println(updatedJavaVector.get(i));
					}
				}
				if (error_count >= 1)
				{
					System.out.println();
					System.out.println("There were some errors while updating SDK/JREs. Please refer to LogFile.log for more information.");
					Logger.println();
					Logger.println("There were some errors while updating SDK/JREs.");
				}
				// This is reached when every SDK was skipped as invalid or returned a result that
				// was neither a success nor an error.
				if ((update_count == 0) && (error_count == 0))
				{
					System.out.println();
					System.out.println("The timezone information in SDK/JREs are up-to-date.");
					Logger.println();
					Logger.println("The timezone information in SDK/JREs are up-to-date.");
				}
				System.out.println();
				System.out.println(endMessage);
				Logger.println(endMessage);
				Logger.flush();
			}
			else
			{
				if (update_count >= 1)
				{
					showMessage("The tool updated " + update_count + " SDK/JREs detected on the system",
					"INFORMATION", JOptionPane.INFORMATION_MESSAGE);
					Logger.println();
					Logger.println("The tool updated " + update_count + " SDK/JREs detected on the system");
				}
				if (error_count >= 1)
				{
					showMessage("There were some errors while updating SDK/JREs. Please refer to LogFile.log for more information.",
					"INFORMATION", JOptionPane.INFORMATION_MESSAGE);
					Logger.println();
					Logger.println("There were some errors while updating SDK/JREs.");
				}
				if ((update_count == 0) && (error_count == 0))
				{
					showMessage("The timezone information in SDK/JREs on the system are up-to-date",
					"INFORMATION", JOptionPane.INFORMATION_MESSAGE);
					Logger.println();
					Logger.println("The timezone information in SDK/JREs on the system are up-to-date");
				}
				Logger.println(endMessage);
				Logger.flush();
			}
		}
	}

	/** Method to search for Java in all the sub-directories of the parameter dir */
	public void searchDirectories(File dir)
	{
		boolean exclude = false;
		if (m_excludeDirectoryList != null)
		{
			String dirPath = dir.getAbsolutePath();

			for (int i = 0; i < m_excludeDirectoryList.size(); i++)
			{
				String path = ((File) m_excludeDirectoryList.get(i)).getAbsolutePath();
				// On Windows both paths are lowercased, so a difference in case between the walked
				// path and an exclude entry does not defeat the exclusion. Every exclude entry is
				// tested, and more than one match only logs again.
				if (m_osName.startsWith("Windows"))
				{
					dirPath = dirPath.toLowerCase();
					path = path.toLowerCase();
				}
				if (isSubDirectory(dirPath, path) == true)
				{
					exclude = true;
					Logger.println(dir + " is excluded from searching.");
					Logger.flush();
					System.out.println(dir + " is excluded from searching.");
				}
			}
		}
		/* Dir is found in the exclude list */
		if (exclude)
			return;

		// Remembered so the loop over this directory's entries can pass over an entry equal to it.
		m_previousDir = dir;
		// list() returns null for a plain file or an unreadable directory, and then nothing below
		// it is searched.
		String[] subDirList = dir.list();
		if (subDirList != null)
		{
			for (int i = 0; i < subDirList.length; i++)
			{
				/* Name of a directory under the current directory */
				String name = subDirList[i];
				/* Create a file for the above stated directory */
				File dirFile = new File(dir + m_fileSeparator + name);
				/*
				 * isNotLink returns true when the absolute and canonical paths
				 * match; only such entries, other than the previously
				 * searched directory itself, are considered
				 */
				boolean notLink = false;

				// "notLink" marks an ordinary entry worth descending into. An entry whose canonical
				// path differs, such as a Unix symbolic link, is neither recursed into nor checked
				// as a signature. This keeps linked trees from being walked twice or in a loop. An
				// entry equal to m_previousDir is also passed over.
				if (!m_previousDir.equals(dirFile) && isNotLink(dirFile))
				{
					notLink = true;
				}

				/*
				 * Recursively search for all directories (in order to search
				 * for the signature JAR) and links are not taken care of
				 */
				if (notLink)
				{
					if (dirFile.isDirectory())
					{
						// count is static, so it keeps growing across calls and instances. A
						// progress line appears for directories 0, 200, 400 and so on, so the very
						// first directory is always reported.
						if ((count % 200) == 0)
						{
							if((nogui != null) && (!nogui.equalsIgnoreCase("false")))
							{
								System.out.println("Searching " + dirFile);
							}
							else
							{
								updateStatus("Searching " + dirFile);
							}
						}
						count++;

						/*
						 * For SunOS and HP-UX, the signatures are directories:
						 * the zi directory and the PA_RISC/IA64W/sparc/i386/amd64
						 * directories
						 */
						if (m_osName.startsWith("SunOS") || m_osName.startsWith("HP-UX"))
						{
							// On SunOS and HP-UX the signatures are directories, so they are
							// checked before descending into them. validateandAddSDK picks the
							// rule from the name.
							if (name.equals(m_searchTimeZoneDirName))
							{
								validateandAddSDK(dirFile);
							}
							if (name.equals("PA_RISC") || name.equals("IA64W") || name.equals("sparc") || name.equals("i386") || name.equals("amd64"))
							{
								validateandAddSDK(dirFile);
							}
						}

						searchDirectories(dirFile);
					}
					// This is called for every entry, whether directory or not.
					// checkForJavaExecutable itself keeps only plain files named java or java.exe,
					// and only for the executable list.
					checkForJavaExecutable(dirFile);

					/*
					 * For all platforms other than SunOS ,HP-UX check whether
					 * we need to consider the signature
					 */
					/*
					 * files core.jar/ibmxmlcrypto.jar/java.base.jmod,
					 * orb.dll/liborb.so/liborb.a or
					 */
					/* math.dll/libmath.so/libmath.a for consideration */
					if (!(m_osName.startsWith("SunOS") || m_osName.startsWith("HP-UX")))
					{
						// Only the name is matched here; validateandAddSDK then requires the
						// expected parent directory. The xhpi library name is not among the
						// triggers.
						if (name.equals(m_searchJarFileName) || name.equals(m_searchJar60FileName) || name.equals(m_searchLib131FileName) || name.equals(m_searchLib122FileName) || name.equals(m_searchJmod11FileName))
						{
							validateandAddSDK(dirFile);
						}
					}
				}
			}
		}
	}

	/*
	 * Java: 
	 *   - windows: java.exe 
	 *   - other systems: java
	 */
	private void checkForJavaExecutable(File parentDirectoryFile)
	{
		/* Check if its a file */
		if (parentDirectoryFile.isFile() 
				&& (parentDirectoryFile.getName().toLowerCase().equals("java") 
				|| (parentDirectoryFile.getName().toLowerCase().equals("java.exe")))
		   )
		{
			/* Add the Java VM directory to the list if it has not been added yet */
			addJavaExecutableDirectory(parentDirectoryFile);
		}
	}

	/** Check whether the absolute and canonical paths of a file are the same. */
	private boolean isNotLink(File file)
	{
		try
		{
			String canonical_str = file.getCanonicalPath();
			String absolute_str = file.getAbsolutePath();
			/* Paths on Windows/OS2 are compared ignoring case */
			if (m_osName.startsWith("Windows") || m_osName.startsWith("OS/2"))
			{
				// On Windows and OS/2 the two path forms may differ only in letter case, and a
				// case-only difference must not count as a link.
				return (absolute_str.equalsIgnoreCase(canonical_str));
			}
			else
			{
				return (absolute_str.equals(canonical_str));
			}
		}
		/*
		 * If there is an IO Error, then treat the file as one to be searched
		 */
		catch (IOException e)
		{
			System.err.println(e);
		}
		// An entry whose canonical path cannot be resolved is treated as an ordinary entry and is
		// still searched.
		return true;
	}

	/** Method to add the given element to the SDK list */
	private void addSDKDirectory(File sdkDirectory)
	{
		/* Check for duplicates */
		for (int i = 0; i < getSDKList().size(); i++)
		{
			File duplicateSDKDirectory = (File)getSDKList().get(i);
			if (sdkDirectory.equals(duplicateSDKDirectory))
			{
				/* Do not add a duplicate java directory */
				return;
			}
		}

		/* Add the element */
		getSDKList().add(sdkDirectory);
		/* Add the element to the UI */
		if((nogui == null) || nogui.equalsIgnoreCase("false"))
		{
			// In GUI mode the list box is refreshed with the whole list each time a new SDK is
			// added.
			updateJavaListBox(getSDKList());
		}
	}

	private void addJavaExecutableDirectory(File javaExecutableFile)
	{
		/* Check for duplicates */
		for (int i = 0; i < getJavaExecutableList().size(); i++)
		{
			File duplicateSDKDirectory = (File)getJavaExecutableList().get(i);
			if (javaExecutableFile.equals(duplicateSDKDirectory))
			{
				/* Do not add a duplicate java directory */
				return;
			}
		}

		/* Add the executable */
		getJavaExecutableList().add(javaExecutableFile);
	}

	/** 
	 * Validate the dirFile as a Java VM, before adding it to the list 
	 * 
	 * Signatures checked:
	 *   - $JAVA_HOME/jmods/java.base.jmod
	 *   - $JAVA_HOME/lib/core.jar
	 *   - $JAVA_HOME/lib/ibmxmlcrypto.jar
	 *   - $JAVA_HOME/lib/ext/ibmxmlcrypto.jar (JAVA_HOME is the parent of lib)
	 *   - $JAVA_HOME/lib/zi, with lib/endorsed/ibmorb.jar or lib/ext/ibmorb.jar
	 *   - $JAVA_HOME/bin/{orb|math library}, with lib/rt.jar and the bin xhpi library
	 *   - $JAVA_HOME/lib/{PA_RISC|IA64W|sparc|amd64|i386}, with a server
	 *     sub-directory and no lib/endorsed directory
	 * 
	 * In every case $JAVA_HOME/bin must contain the java executable.
	 */
	private void validateandAddSDK(File dirFile)
	{
		/* For a SDK to be applicable for patching ... */
		boolean validJava = false;
		File xhpiLib = null;

		/* JAVA_HOME_part */
		File parentDirectory1 = dirFile.getParentFile();
		/* JAVA_HOME_part_part */
		File parentDirectory2 = parentDirectory1.getParentFile();
		/* Java home when ibmxmlcrypto.jar is found under lib/ext */
		File javaHome = null;
		/* For debugging purpose */
		Logger.println("parentDirectory1 - " + parentDirectory1);
		Logger.println("parentDirectory2 - " + parentDirectory2);
		Logger.flush();

		/* java.base.jmod signature */
		if (dirFile.getName().equals(m_searchJmod11FileName))
		{
			// dirFile is the signature file or directory. parentDirectory1 is the directory
			// holding it, and parentDirectory2 is the presumed Java home. For example,
			// /opt/java/jmods/java.base.jmod gives /opt/java/jmods and /opt/java. The home is kept
			// only at a level that getJavaVersion tells (11 or 17); the updater has no way for another.
			if (parentDirectory1.getName().equals("jmods")
			&& JTZUJavaManager.getJavaVersion(parentDirectory2, m_osName, m_fileSeparator, Logger) != null)
			{
				/* Validate $JAVA_HOME/jmods/java.base.jmod file */
				validJava = true;
			}
		}
		/* core.jar signature */
		else if (dirFile.getName().equals(m_searchJarFileName))
		{
			if (parentDirectory1.getName().equals("lib"))
			{
				/* Validate $JAVA_HOME/lib/core.jar file */
				validJava = true;
			}
		}
		/* ibmxmlcrypto.jar signature */
		else if (dirFile.getName().equals(m_searchJar60FileName))
		{
			if (parentDirectory1.getName().equals("ext"))
			{
				// Under lib/ext the home is one level higher. For example,
				// /opt/java/jre/lib/ext/ibmxmlcrypto.jar gives parentDirectory2 /opt/java/jre/lib
				// and javaHome /opt/java/jre. A non-null javaHome later replaces parentDirectory2,
				// both for the bin/java check and for the directory added.
				javaHome = parentDirectory2.getParentFile();
				/* Validate $JAVA_HOME/lib/ext/ibmxmlcrypto.jar file */
				validJava = true;
			}
			else if(parentDirectory1.getName().equals("lib"))
			{
				/* Validate $JAVA_HOME/lib/ibmxmlcrypto.jar file */
				validJava = true;
			}
		}
		/* zi dir paths: x/java/jre/lib/zi or x/java/lib/zi or x/lib/zi */
		else if (dirFile.getName().equals(m_searchTimeZoneDirName))
		{
			if (parentDirectory1.getName().equals("lib"))
			{
				/*
				 * Validate the zi directory by checking for ibmorb.jar
				 * in lib/endorsed or lib/ext
				 */
				File ibmorbIbmProducedFile = new
				File(parentDirectory1.getPath() +
				m_fileSeparator +
				"endorsed" + m_fileSeparator +
				"ibmorb.jar");
				File ibmorbSunProducedFile = new
				File(parentDirectory1.getPath() +
				m_fileSeparator +
				"ext" + m_fileSeparator +
				"ibmorb.jar");
				// Either location of ibmorb.jar is enough; a lib/zi directory without it is not
				// taken as a Java home.
				if(ibmorbIbmProducedFile.exists() ||
				ibmorbSunProducedFile.exists())
				{
					/* Add the above jdk root directory to the JAVA
					 * directory list */
					validJava = true;
				}
			}
		}
		/* orb/math library signature */
		else if (dirFile.getName().equals(m_searchLib131FileName)
		|| dirFile.getName().equals(m_searchLib122FileName))
		{
			if (parentDirectory1.getName().equals("bin"))
			{
				/*
				 * Validate positively that the rt.jar exists in the
				 * directory $JAVA_HOME/lib
				 */
				File rtJarFile = new File(parentDirectory2.getPath() +
				m_fileSeparator + "lib" + m_fileSeparator + "rt.jar");
				// The xhpi library is never a search trigger itself; it is only required next to
				// the orb or math library. For example, C:\java\bin\orb.dll needs
				// C:\java\lib\rt.jar and C:\java\bin\xhpi.dll.
				xhpiLib = new File(parentDirectory2.getPath() +
				m_fileSeparator + "bin" + m_fileSeparator +
				m_searchLib122FileName_2);
				if (rtJarFile.exists() 
				&& xhpiLib.exists())
				{
					validJava = true;
				}
			}
		}
		/*
		 * FOR HPUX11
		 */
		else if (dirFile.getName().equals("PA_RISC")
		|| dirFile.getName().equals("IA64W"))
		{
			File endorsedDirectory = new File(parentDirectory1
			+ m_fileSeparator + "endorsed");
			File serverDirectory = new File(parentDirectory1
			+ m_fileSeparator + dirFile.getName() + m_fileSeparator
			+ "server");

			// The platform directory must have a server sub-directory, and lib must have no
			// endorsed directory. For example, /opt/java/jre/lib/PA_RISC needs
			// /opt/java/jre/lib/PA_RISC/server, and /opt/java/jre is then checked by
			// JTZUJavaManager.
			if (serverDirectory.exists() && !endorsedDirectory.exists())
			{
				/*
				 * Validate $JAVA_HOME/lib/PA_RISC or $JAVA_HOME/lib/IA64W,
				 */
				if (JTZUJavaManager.validateSunHotspotJREDirectory(
				parentDirectory2, m_osName, m_fileSeparator, Logger))
				{
					validJava = true;
				}
			}
		}
		/*
		 * FOR SunOS (sparc, amd64 and i386)
		 */
		else if (dirFile.getName().equals("sparc")
		|| dirFile.getName().equals("amd64")
		|| dirFile.getName().equals("i386"))
		{
			File endorsedDirectory = new File(parentDirectory1
			+ m_fileSeparator + "endorsed");
			File serverDirectory = new File(parentDirectory1
			+ m_fileSeparator + dirFile.getName() + m_fileSeparator
			+ "server");

			// The same rule as for PA_RISC and IA64W applies to the SunOS platform directories.
			if (serverDirectory.exists() && !endorsedDirectory.exists())
			{
				/*
				 * Also validate $JAVA_HOME/lib/{sparc|amd64|i386}
				 */
				if (JTZUJavaManager.validateSunHotspotJREDirectory(
				parentDirectory2, m_osName, m_fileSeparator, Logger))
				{
					validJava = true;
				}
			}
		}

		if (validJava)
		{
			String javaBinPath = null;
			if(javaHome != null)
			{
				javaBinPath = javaHome + m_fileSeparator + "bin" + m_fileSeparator;
			}
			else
			{
				// For example, /opt/java/lib/core.jar gives "/opt/java/bin/", and then
				// /opt/java/bin/java. The trailing separator is appended here so that only the
				// executable name is added next.
				javaBinPath = parentDirectory2 + m_fileSeparator + "bin" + m_fileSeparator;
			}

			File javaFile = null;
			if (!(m_osName.startsWith("Windows") || m_osName.startsWith("OS/2")))
			{
				/* For Unix systems create a java file, i.e [$JAVA_HOME/bin/java] */
				javaFile = new File(javaBinPath + "java");
			}
			else
			{
				/* For Windows systems create a java executable file, i.e [$JAVA_HOME/bin/java.exe] */
				javaFile = new File(javaBinPath + "java.exe");
			}
			/* For debugging purpose */
			Logger.println("Javaexecutable - " + javaFile);
			Logger.flush();
			// A signature match alone adds nothing unless the java executable exists.
			// addSDKDirectory drops a home already listed, so several signatures in one
			// installation add it only once.
			if (javaFile.exists())
			{
				/* Add the above jdk root directory to the JAVA directory list */
				Logger.println("Found a SDK/JRE - " + parentDirectory1.getParentFile());
				Logger.flush();
				if(javaHome != null)
				{
					addSDKDirectory(javaHome);
				}
				else
				{
					// parentDirectory1.getParentFile() is parentDirectory2, the home derived from
					// the signature's own location.
					addSDKDirectory(parentDirectory1.getParentFile());
				}
			}
		}
	}

	/*
	 * Function to check whether subDirPath is rootDirPath or lies below it; it walks
	 * up till the file system gets its root
	 */
	private boolean isSubDirectory(String subDirPath, String rootDirPath)
	{
		/* flas is initialized to false */
		boolean flag = false;

		/* retrieve the file object of the path */
		File subDir = new File(subDirPath);
		// For example, ("/opt/a/b", "/opt/a") gives true and ("/opt/a", "/opt/a/b") gives false.
		// Paths are compared with File.equals on the given strings, with no canonicalisation, so
		// callers pass absolute paths on both sides.
		File rootDir = new File(rootDirPath);

		/*
		 * if the subDirPath and the rootDirPath is equal return true
		 */
		if (rootDir.equals(subDir))
		{
			flag = true;
			return flag;
		}

		/*
		 * retrieve the parent file of the subDir file
		 */
		File parentFile = subDir.getParentFile();
		File grandPFile = null;
		/* loop till we reach the file system root */
		while (parentFile != null)
		{
			/*
			 * if parent files path is equal to the rootDir then set flag as
			 * true and return
			 */
			if (parentFile.equals(rootDir))
			{
				flag = true;
				break;
			}
			else
			{
				/*
				 * retrieve the parent file and compare to the parentFile if
				 * equal that means already reaches the limit
				 */
				grandPFile = parentFile.getParentFile();
				// A parent that equals itself would never reach null; this stops the walk in that
				// case.
				if (grandPFile != null && grandPFile.equals(parentFile))
				{
					break;
				}
				parentFile = grandPFile;
			}
		}
		return flag;
	}

	/** Method to return the list of SDKs */
	public Vector getSDKList()
	{
		return m_SDKList;
	}

	/** Method to return the list of Java Executables found (for debugging mainly) */
	public Vector getJavaExecutableList()
	{
		return m_JavaExecutableList;
	}

	/** Method to check if a drive is mapped */
	private boolean isMappedDrive(File rootDrive)
	{
		// The mapped-drive table is filled on first use.
		if (m_mappedDrives == null)
		{
			detectMappedDrives();
		}

		// If "net use" failed or listed no drive letters, the table stays null. detectMappedDrives
		// then runs again for every root, and every root is treated as unmapped.
		if (m_mappedDrives == null)
		{
			return false;
		}

		String rootDriveName = rootDrive.getPath();
		// The lookup needs the exact root path form used as the key, e.g. "Z:\".
		Integer returnValue = (Integer)m_mappedDrives.get(rootDriveName);
		if (returnValue != null)
		{
			Logger.println(rootDrive + " is mapped");
			System.out.println(rootDrive + " is mapped");
			return true;
		}
		else
		{
			Logger.println(rootDrive + " is not mapped");
			return false;
		}
	}

	/** Method to detect any mapped drives */
	private void detectMappedDrives()
	{
		/* A string array to contain the net use command */
		String[] commandString = new String[2];
		commandString[0] = "net";
		commandString[1] = "use";

		/* Try the exec */
		try
		{
			/* Execute the command */
			Runtime runtimeEnvironment = Runtime.getRuntime();
			Process process = runtimeEnvironment.exec(commandString);

			/* Collect the data generated on the output stream of the process */
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			/* The number of drives listed on the system by net use */
			int noOfDrives = 1;
			/* String to hold a line of output */
			String outputLine = null;
			/* Collect all the directories printed on the console as output */
			while ((outputLine = in.readLine()) != null)
			{
				Logger.println(outputLine);
				String searchString = " ";
				String searchToken = "";

				StringTokenizer ST = new StringTokenizer(outputLine, searchString);

				while(ST.hasMoreTokens())
				{
					searchToken = ST.nextToken();
					// Every space-separated token ending in ':' on any line of "net use" output is
					// taken as a drive letter. For example, "OK Z: \\host\share" stores the key
					// "Z:" plus the separator, i.e. "Z:\". That is the form File.listRoots gives,
					// so isMappedDrive can look roots up by getPath(). Only the presence of the
					// key matters; the stored Integer is just a running count.
					if(searchToken.endsWith(":"))
					{
						if (m_mappedDrives == null)
						{
							m_mappedDrives = new Hashtable();
						}
						String driveName = searchToken + m_fileSeparator;
						Logger.println(driveName + " is found to be mapped");
						m_mappedDrives.put(driveName, new Integer(noOfDrives));
						noOfDrives++;
					}
				}
			}
			in.close();
			Logger.flush();
			/*
			 * get anyerrors on the error stream, which will indicate that the
			 * command failed
			 */
			BufferedReader errStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			String errorString = null;
			if (errStream != null)
			{
				/*
				 * check the error stream of the process to see if further
				 * errors
				 */
				/* In which case the command did not execute correctly */
				while ((errorString = errStream.readLine()) != null)
				{
					// Error output is only logged; drives already parsed from standard output stay
					// in the table.
					Logger.println(errorString);
				}
				errStream.close();
				Logger.flush();
			}

			/* Wait for the process to end */
			process.waitFor();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(e.getMessage());
			Logger.println(e.getMessage());
			Logger.flush();
		}
	}
}
