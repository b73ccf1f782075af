package de.pribenia.sap.connector;

import com.sap.conn.jco.JCo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Utility class for destination cache lookups, platform detection
 * and path registration.
 */
public class ConnectorUtil {

	/**
	 * Filled only by lookupEntry; describes one split cache request and its hit, if any.
	 */
	public String destinationName = null;
	public Hashtable destinationTable = new Hashtable();
	public SapDestination destination = null;
	public String subKey = "*";

	/**
	 * check cache for destination entry with given id/name
	 * @param name the id of the destination instance, optionally with "::" and a sub key
	 * @return the split request parts with the cached destination or null
	 */
	public static ConnectorUtil lookupEntry(SapConnector outer, String name) {
		ConnectorUtil result = new ConnectorUtil();
		result.destinationName = name;
		// Only a "::" after the first character splits the name, so a leading "::" keeps the whole
		// string as destination name. Example: "ERP::u1" gives name "ERP" and sub key "u1";
		// "ERP::" gives sub key "*".
		if (name.indexOf("::")>0) {
			// Limit -1 keeps trailing empty parts, so multiPart[1] always exists; anything after a
			// second "::" is dropped, e.g. "a::b::c" gives sub key "b".
			String[] multiPart = name.split("::", -1);
			result.destinationName = multiPart[0];
			result.subKey = multiPart[1];
			if (result.subKey==null || "".equals(result.subKey)) {
				result.subKey = "*";
			}
		} else {
			result.subKey = "*";
		}
		// A missing table is replaced by a fresh one that is not yet stored in the cache; callers
		// that add an entry must put it back themselves.
		result.destinationTable = (Hashtable)outer.destinationCache.get(result.destinationName);
		if (result.destinationTable==null) {
			result.destinationTable = new Hashtable();
		}
		result.destination = (SapDestination)result.destinationTable.get(result.subKey);
		return result;
	}

	/**
	 * resolve the valid plattform for the current system.
	 * @return the platform enum or null
	 */
	public static Platform detectPlatform() {
		try {
			Platform p = null;
			String vendor = null;
			String ver = null;
			String arch = null;
			String name = System.getProperty("os.name");
			ver = System.getProperty("os.version");
			arch = System.getProperty("os.arch");
			// A missing os.name throws here and ends in the outer catch, which returns null.
			String nameHelp = name.toLowerCase();
			if (nameHelp.indexOf("windows")>=0) {
				vendor = "windows";
			} else
			if (nameHelp.indexOf("linux")>=0) {
				vendor = "linux";
			} else
			if (nameHelp.indexOf("mac os x")>=0) {
				vendor = "macosx";
			} else {
				System.err.println("no match for: "+name);
			}
			try {
				// The constant name is vendor plus "_" plus os.arch, e.g. "linux" and "amd64" give
				// linux_amd64. An arch without a constant makes valueOf throw, and p stays null.
				if (vendor!=null) p = Platform.valueOf(vendor+"_"+arch);
			} catch (Exception ex) {
				// unknown platform, reported below
			}
			if (p==null) {
				System.err.println("No valid plattform found for "+name+" "+ver+" ("+arch+").");
			} else {
				System.out.println("Valid plattform found for "+name+" "+ver+" ("+arch+"): "+p.toString());
			}
			return p;
		} catch (Exception ex) {
			System.err.println("Error while detetcting valid plattform - "+ex.getMessage());
			return null;
		}
	}

	/**
	 * add a new path entry to current library lookup system property for java vm 
	 * (only the first entry is used)
	 * @param paths the paths to add
	 * @return true/false for process result
	 */
	public static boolean appendLibraryPath(String[] paths) {
		try {
			String sysLibPath = System.getProperty("java.library.path");
			// Runs exactly once, so only paths[0] is used; an empty array throws and yields false.
			for (int i=0;i<=0;i++) {
				String currentPath = paths[0];
				if ((sysLibPath!=null)&&(!"".equals(sysLibPath))) {
					// The path is appended only when the property does not already contain it
					// right after a separator.
					if (sysLibPath.indexOf(File.pathSeparator+currentPath)<0) {
						sysLibPath += File.pathSeparator+currentPath;
					}
				} else {
					sysLibPath = currentPath;
				}
			}
			// The property is set before the reflective reset, so if the reset fails the property
			// stays changed although false is returned.
			System.setProperty("java.library.path", sysLibPath);
			// reset the cached system paths so the class loader reads the property again
			final Field sysPathsField = ClassLoader.class.getDeclaredField("sys_paths");
			sysPathsField.setAccessible(true);
			sysPathsField.set(null, null);
			return true;
		} catch (Exception ex) {
			System.err.println("appendPath"+ex.getMessage());
			return false;
		}
	}

	/**
	 * add a new path entry to current library lookup system property for java vm 
	 * @param sysPath the path to add
	 * @return true/false for process result
	 */
	public static boolean appendLibraryPath(String sysPath) {
		if ((sysPath!=null)&&(!"".equals(sysPath))) {
			String[] sysPaths = new String[1];
			sysPaths[0] = sysPath;
			return ConnectorUtil.appendLibraryPath(sysPaths);
		} else {
			return false;
		}
	}

	/**
	 * add a new path entry to current classpath lookup system property for java vm 
	 * (only the first entry is used)
	 * @param paths the paths to add (directories or files)
	 * @return true/false for process result
	 */
	public static boolean appendClassPath(String[] paths) {
		try {
			String sysClassPath = System.getProperty("java.class.path");
			for (int i=0;i<=0;i++) {
				String currentPath = paths[i];
				boolean pathModified = false;
				File[] pathsInCurrentDir = null;
				File helpDir = new File(currentPath);
				// A path that does not exist is skipped and still reports true.
				if (helpDir.exists()) {
					if (helpDir.isFile()) {
						// A file counts only if its name ends in "jar" in any case. Other files
						// leave the class path unchanged and still report true.
						if (helpDir.getAbsolutePath().toLowerCase().endsWith("jar")) {
							pathsInCurrentDir = new File[1];
							pathsInCurrentDir[0] = helpDir;
						}
					} else
					if (helpDir.isDirectory()) {
						// Only jar files directly inside the directory are added, never the
						// directory itself or its subdirectories.
						pathsInCurrentDir = helpDir.listFiles(new JarFileFilter());
					}
			    }
				if (pathsInCurrentDir != null) {
					for (File file: pathsInCurrentDir) {
						currentPath = file.getAbsolutePath();
						if ((sysClassPath!=null)&&(!"".equals(sysClassPath))) {
							if (sysClassPath.indexOf(File.pathSeparator+currentPath)<0) {
								sysClassPath += File.pathSeparator+currentPath;
								pathModified = true;
							}
						} else {
							sysClassPath = currentPath;
							pathModified = true;
						}
					}
					// The property and the loader reset are touched only when at least one jar was
					// new.
					if (pathModified) {
						System.setProperty("java.class.path", sysClassPath);
						// reset the cached system paths so the class loader reads the properties again
						final Field sysPathsField = ClassLoader.class.getDeclaredField("sys_paths");
						sysPathsField.setAccessible(true);
						sysPathsField.set(null, null);
					}
				}
			}
			return true;
		} catch (Exception ex) {
			System.err.println("appendPath"+ex.getMessage());
			return false;
		}
	}

	/**
	 * add a new path entry to current classpath lookup system property for java vm 
	 * @param sysPath the paths to add (directory or file)
	 * @return true/false for process result
	 */
	public static boolean appendClassPath(String sysPath) {
		if ((sysPath!=null)&&(!"".equals(sysPath))) {
			String[] sysPaths = new String[1];
			sysPaths[0] = sysPath;
			return ConnectorUtil.appendClassPath(sysPaths);
		} else {
			return false;
		}
	}

	/**
	 * return the jarfilename for the given class instance
	 */
	public static String getJarName(Class appClass) {
		try {
			URL codeLocation = getCodeLocation(appClass);
			if (codeLocation!=null) {
				// Only the last path element is returned, e.g. a location ending in lib/x.jar
				// gives x.jar.
				return (new File(codeLocation.getFile())).getName();
			} else {
				return null;
			}
		} catch (Exception ex) {return null;}
	}

	/**
	 * return the codesource location object for the given class (SapConnector if null)
	 */
	public static URL getCodeLocation(Class appClass) {
		try {
			Class ownClass = SapConnector.class;
			if (appClass!=null) {
				ownClass = appClass;
			}
			// A class without protection domain or code source throws on this chain and yields
			// null.
			URL codeLocation = ownClass.getProtectionDomain().getCodeSource().getLocation();
			return codeLocation;			
		} catch (Exception ex) {return null;}
	}

	/**
	 * register paths for the given app class
	 */
	public static boolean registerClassLocationPaths(Class appClass, String[] dirs) {
		try {
			URL codeLocation = ConnectorUtil.getCodeLocation(appClass);
			if (codeLocation==null) return false;
			File codeFile = new File(codeLocation.getFile());
			// Search folders are resolved below the parent of the code location.
			return ConnectorUtil.registerPaths(codeFile.getParentFile(), dirs);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * register library and classpaths for sap connector
	 */
	public static boolean registerPaths(File baseDir, String[] dirs) {
		try {
			// Without a base dir, the process working directory is used.
			File workDir = new File(System.getProperty("user.dir"));
			if (baseDir!=null) workDir = baseDir;
			String workPath = workDir.getAbsolutePath();
			System.out.println("Working path: "+workPath);
			if (ConnectorUtil.appendLibraryPath(workPath)) {
				System.out.println("Library path registered: "+workPath);
			}
			if (ConnectorUtil.appendClassPath(workPath)) {
				System.out.println("Class path registered: "+workPath);
			}
			Vector directories = new Vector();
			Platform plattform = detectPlatform();
			if (plattform!=null) {
				String pr = plattform.toString();
				// Example for linux_amd64 and dirs {"lib"}: linux_amd64, lib/linux_amd64,
				// linux_amd64/lib, lib/linux_amd64 again, lib/linux_amd64/lib. Duplicates are
				// harmless because the append methods skip known paths.
				directories.add(pr);
				directories.add("lib"+File.separator+pr);
				if (dirs!=null) {
					for (String d: dirs) {
						directories.add(pr+File.separator+d);
						directories.add(d+File.separator+pr);
						directories.add("lib"+File.separator+pr+File.separator+d);
					}
				}
				// The name is also split at its first underscore into vendor and arch folders,
				// e.g. macosx_x86_64 gives macosx/x86_64.
				int pi = pr.indexOf("_");
				if (pi>0) {
					String h = pr.substring(0, pi)+File.separator+pr.substring(pi+1);
					directories.add(h);
					directories.add("lib"+File.separator+h);
					if (dirs!=null) {
						for (String d: dirs) {
							directories.add(h+File.separator+d);
							directories.add(d+File.separator+h);
							directories.add("lib"+File.separator+h+File.separator+d);
						}
					}
				}
			}
			// The plain dirs are tried even when no platform was detected.
			if ((dirs!=null)&&(dirs.length>0)) {
				for (String d: dirs)			
				directories.add(d);
			}
			if (directories.size()>0) {
				for (Object objectEntry: directories) {
					String entryName = (String)objectEntry;
					// Every candidate is relative to workPath. Only existing directories are
					// registered; for the class path this adds the jars they contain.
					File d = new File(workPath+File.separator+entryName);
					if ((d.exists())&&(d.isDirectory())) {
						String dp = d.getAbsolutePath();
						if (ConnectorUtil.appendClassPath(dp)) {
							System.out.println("Class path registered: "+dp);
						}
						if (ConnectorUtil.appendLibraryPath(dp)) {
							System.out.println("Library path registered: "+dp);
						}
					}
				}
			}
			return true;
		} catch (Exception ex) {
			System.err.println("registerPaths failed: "+ex.getMessage());
			return false;
		}
	}

	/**
	 * Check if the SAP connector 3 is accessible for java. remember this method 
	 * and the internal refs to JCo needs the original connector library.
	 * @return result flag
	 */
	public static boolean isJCoAvailable() {
		String jcoVersion = null; 
		// The outer Throwable catch covers Errors such as a missing JCo class or native library,
		// which the inner Exception catch does not. Availability means a non-null version string.
		try {
			try {
				jcoVersion = JCo.getVersion();
			} catch (Exception ex) {
			}
		} catch (Throwable t) {
			// connector library missing
		}
		if (jcoVersion!=null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * return the version of the SAP connector 3 or null if not accessible
	 */
	public static String getJCoVersion() {
		String jcoVersion = null; 
		try {
			try {
				jcoVersion = JCo.getVersion();
			} catch (Exception ex) {
				// version not available
			}
		} catch (Throwable t) {
			// connector library missing
		}
		return jcoVersion;
	}

}
