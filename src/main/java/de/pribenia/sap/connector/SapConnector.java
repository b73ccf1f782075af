package de.pribenia.sap.connector;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;

import de.pribenia.sap.callback.DestinationCallbackProvider;
import de.pribenia.sap.cfgfile.DestinationFileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;

import org.apache.log4j.Logger;

/**
 * SAP base connector class.
 *<p>
 * SapConnector is extended by several other classes to get 
 * destination parameters from different storage systems like
 * plain text files or web server callbacks.
 *</p>
 */
public class SapConnector {
	/** static reference to log4j logger */
	private static Logger log4jLogger = null;

	/** static reference to java logger */
	private static java.util.logging.Logger logger = null;

	/**
	 * store execution instance of SapConnector subclass
	 */
	private static SapConnector instance = null;

	/** store feature switch for destination cache */
	private boolean cacheEnabled = false;

	/**
	 * destination cache map. Key of this map is the destination name
	 * associated with Hashtables. Which are holding the destinations in
	 * another level defined by the sub key ("*" by default).
	 */
	protected Hashtable destinationCache = new Hashtable();

	/**
	 * callback implementation
	 */
	protected ConnectionPropertiesProvider callbackHandler = null;

	/**
	 * internal flag for trace output
	 */
	private boolean traceEnabled = false;

	/**
	 * internal flag for debug output
	 */
	private boolean debugEnabled = false;

	/**
	 * force logging using JUL instead of log4j, even if log4j is configured.
	 */
	private static boolean forceJulLogging = true;

	/**
	 * create destination file connector instance inside the exec path
	 */
	public SapConnector() {
		// The loggers are static, so setup runs only for the first instance; later instances reuse
		// them.
		if (logger == null) {
			try {
				logger = java.util.logging.Logger.getLogger(SapConnector.class.getName());
				try {
					Logger rootLogger = Logger.getRootLogger();
					// While forceJulLogging is true, the log4j branch is never taken, log4jLogger
					// stays null and all output goes to JUL.
					if ((forceJulLogging==false) && (rootLogger.getAllAppenders().hasMoreElements())) {
						log4jLogger = Logger.getLogger(SapConnector.class);
						logger.info("log4j used as logger.");
					} else {
						logger.setLevel(Level.ALL);
						logger.info("log4j not configured. Using JUL.");
						logger.finest("test finest");
					}
				} catch (Exception ex) {
					// logger setup failures are ignored
				}
			} catch (Throwable t) {
				// logger setup failures are ignored
			}
		}
		/* enable trace and debug output when running inside the eclipse workspace */
		File f = new File(".");
		String path = f.getAbsolutePath();
		// Trace and debug are switched on when the absolute working path contains "eclipsews"
		// after its first character.
		if (path.indexOf("eclipsews")>0) {
			traceEnabled = true;
			debugEnabled = true;
			logger.info("Debug mode enabled");
		}
	}

	/**
	 * create destination connector instance or return existing one
	 *<p>
	 * This is the preferred creation method to get a valid SapConnector
	 * instance.
	 *</p>
	 * @param configName the config mode to use. Current supported values
	 * are cfgfile and callback.
	 * @return SapConnector extending instance for the given configname
	 */
	public static SapConnector createConnector(String configName) {
		SapConnector result = null;
		// Once an instance was stored, every later call returns it, whatever configName is passed.
		if (instance!=null) return instance;
		URL localCodeLocation = ConnectorUtil.getCodeLocation(SapConnector.class);
		ConnectorUtil.getJarName(SapConnector.class);
		if (localCodeLocation!=null) {
			System.out.println("sapproxy.example SAPJCo3 Proxy"+" version 20150604");
			File localCodeFile = new File(localCodeLocation.getFile());
			Date localCodeFileDate = new Date(localCodeFile.lastModified());
			System.out.println("found at "+localCodeLocation+" size "+localCodeFile.length()+" last modified "+localCodeFileDate.toString());
			String[] searchPaths = {"lib","sapjco","sapjco3"};
			ConnectorUtil.registerPaths(new File("."), searchPaths);
			// Search folders are looked up below the working directory and again next to the code
			// location of JCoDestinationManager.
			ConnectorUtil.registerClassLocationPaths(JCoDestinationManager.class, searchPaths);
		} else {
			System.err.println("own path not found for: sapproxy.example SAPJCo3 Proxy"+" 20150604");
		}
		ConfigSource config = null;
		try {
			// An unknown name, or null, makes valueOf throw. Both fall back to user, which creates
			// no instance and returns null.
			config = ConfigSource.valueOf(configName);
		} catch (Exception ex) {
			// unknown config name
		}
		if (config==null) config = ConfigSource.user;
		SapConnector connectorInstance = null;
		switch (config) {
			case cfgfile: connectorInstance = new DestinationFileProvider();break;
			case callback: connectorInstance = new DestinationCallbackProvider();break;
			case user: 
			default:
		}
		if (connectorInstance==null) {
			System.err.println("no connector instance initialized");
			return null;
		}
		// Only an instance whose initialize returns true becomes the shared one. On false, null is
		// returned and nothing is stored, so a later call tries again.
		if (connectorInstance.initialize()) {
			instance = connectorInstance;
			result = connectorInstance;
		} else {
			connectorInstance = null;
		}
		return result;
	}

	/**
	 * create default connector. This is the same as instance creation 
	 * with parameter cfgfile.
	 * @return SapConnector extending instance
	 * @see SapConnector#createConnector(String)
	 */
	public static SapConnector createDefaultConnector() {
		// Passes the constant's name, "cfgfile".
		return SapConnector.createConnector(""+ConfigSource.cfgfile);
	}

	/**
	 * return execution instance if exists
	 * @return the instance or null
	 */
	public static SapConnector getInstance() {
		return instance;
	}

	/**
	 * read resource file - using "files" as subfolder for file locations
	 * @param cl the class to use for ressources lookup
	 * @param fn the filename (without path) for the resource to load
	 * @return the file content or null
	 */
	public static String readResourceFile(Class cl, String fn) {
		// The name is lowercased, so resources must be stored in lowercase below "files/", which
		// is resolved relative to the package of cl.
		return SapConnector.readResource(cl, "files/"+fn.toLowerCase());
	}

	/**
	 * read the file from resource stream
	 * @param cl the class to use for ressources lookup
	 * @param fn the filename (maybe with relative path) for the resource to load
	 * @return the file content or null
	 */
	private static String readResource(Class cl, String fn) {
		String result = null;
		try {
			InputStream iS = cl.getResourceAsStream(fn);
			if (iS != null) {
				result = SapConnector.readStream(iS);
			} else {
				logError("Connector", "error open stream for class "+cl.getName());
			}
		} catch (Exception ex) {
			// Read errors are logged only once a connector instance exists.
			if (instance!=null) logError("Connector", "error convert filestream - "+ex.getMessage());
		}
		return result;
	}

	/**
	 * read the content of a stream object
	 * @param iS the stream object to process as source
	 * @return the read stream data
	 */
	private static String readStream(InputStream iS) {
		// Decodes with the platform default charset. Every line, the last included, ends with
		// "\n", so "\r\n" line ends come back as "\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
		StringBuilder out = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				out.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read error returns null; the finally block still closes the stream.
			return null;
		} finally {
			try {
				iS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return out.toString();
	}

	/**
	 * initializing base method (only overwritten by other implementations)
	 */
	protected boolean initialize() {
		// Subclasses return true when ready. The base false keeps createConnector from storing or
		// returning the instance.
		return false;
	}

	/**
	 * log error message to console
	 */
	public static void logError(String module, String message) {
		String prefix = module+" - "+message;
		if (log4jLogger!=null) {
			log4jLogger.error(prefix);			
		} else 
		if (logger!=null) {
			logger.info("error: "+prefix);			
		} else {
		    System.err.println("ERROR:"+prefix);
		}
	}

	/**
	 * log trace message to console
	 */
	public final void logTrace(String module, String message) {
		if (traceEnabled) {
			String prefix = module+" - "+message;
			if (log4jLogger!=null) {
				log4jLogger.trace(prefix);			
			} else 
			if (logger!=null) {
				logger.info(prefix);			
			} else {
			    System.out.println("TRACE: "+prefix);
			}
		}
	}

	/**
	 * log debug message to console
	 */
	public final void logDebug(String module, String message) {
		if (debugEnabled) {
			String prefix = module+" - "+message;
			if (log4jLogger!=null) {
				log4jLogger.debug(prefix);			
			} else 
			if (logger!=null) {
			    // JUL console handlers default to INFO, so these messages show only with a handler
			    // that lets FINEST through.
			    logger.log(Level.FINEST, prefix);
			} else {
				System.out.println("DEBUG: "+prefix);
			}
		}
	}

	/**
	 * log warn message to console
	 */
	public static void logWarn(String module, String message) {
		String prefix = module+" - "+message;
		if (log4jLogger!=null) {
			log4jLogger.warn(prefix);			
		} else 
		if (logger!=null) {
			logger.warning(prefix);			
		} else {
		    System.out.println("WARN: "+prefix);
		}
	}

	/**
	 * set the default trace mode for this logger
	 * @param trace the trace mode to switch or the default one (false)
	 */
	public final void setTraceEnabled(boolean trace) {
		traceEnabled = trace;
	}

	/**
	 * return the default trace mode for this logger
	 * @return the trace mode (false = default)
	 */
	public final boolean isTraceEnabled() {
		return traceEnabled;
	}

	/**
	 * remove the log4j logger (the given logger is ignored)
	 */
	public static void clearLog4jLogger(Logger localLogger) {
		log4jLogger = null;
	}

	/**
	 * get destination object for use. Manage the instance here
	 * so we can optimize the instances or cache the usage.
	 * 
	 * @param name string containing the registered destination id
	 * @param connect flag to check/create open destination for use
	 * @return destination object
	 */
	public final SapDestination getDestination(String name, boolean connect) {
		try {
			SapDestination result = null;
			// A cached destination is reused only while it passes checkConnection. Otherwise
			// JCoDestinationManager is asked for a new one.
			if (cacheEnabled) {
				result = this.getCachedDestination(name);
			}
			if ((result!=null) && (result.checkConnection(connect))) {
				logTrace("Connector", "destination found in cache "+name);
			} else {
				result = null;
				logTrace("Connector", "try to create new instance for "+name);
				try {
					// The full name, including any "::" sub key, goes to JCo, while the cache
					// splits it into name and sub key.
					JCoDestination destination = JCoDestinationManager.getDestination(name);
					SapDestination newDestination = new SapDestination(this, destination);
					if (newDestination.checkConnection(connect)) {
						result = newDestination;
					}
				} catch (Exception ex) {
					logError("Connector", "error creating new sap destination: "+ex.getMessage());
				} catch (Throwable t) {
					String hint = "Unable to get a valid SAP connection. "+
						"\nPossibly the SAP connector middleware is missing or not correctly installed. "+
						"\nThe SAP Java Connector library (SAPJCO3) has to be installed and included in the java classpath. "+
						"\nThe required installation files for supported platforms can be downloaded from http://service.sap.com/connectors. "+
						"\nYou will find there further documentation for installation and error handling too. "+
						"\nBe sure that the system dependend library files (e.g. *.dll, *.so, *.jnilib) can be found by the java vm.";
					logError("Connector", hint+t.getMessage());
				}
				// A failed lookup stores null here, which removes the old entry, so a destination
				// that failed its check is not kept in the cache.
				if (cacheEnabled) {
					this.setCachedDestination(result, name);
				}
			}
			return result;
		} catch (Exception ex) {
			logError("Connector", "getDestination "+ex.getMessage());
			return null;
		} catch (Throwable t) {
			String hint = "Unable to get a valid SAP connection. "+
				"\nPossibly the SAP connector middleware is missing or not correctly installed. "+
				"\nThe SAP Java Connector library (SAPJCO3) has to be installed and included in the java classpath. "+
				"\nThe required installation files for supported platforms can be downloaded from http://service.sap.com/connectors. "+
				"\nYou will find there further documentation for installation and error handling too. "+
				"\nBe sure that the system dependend library files (e.g. *.dll, *.so, *.jnilib) can be found by the java vm.";
			logError("Connector", hint);
			return null;
		}
	}

	/**
	 * set the callback handler for property lookups
	 */
	public final void setCallbackHandler(ConnectionPropertiesProvider handler) {
		this.callbackHandler = handler;
	}

	/**
	 * activate the caching feature (the flag is ignored, caching is always enabled)
	 * @param enabled flag for switch of mode
	 */
	public final void setCacheEnabled(boolean enabled) {
		cacheEnabled = true;
	}

	/**
	 * check cache for destination entry with given id/name
	 * @param name the id of the destination instance
	 * @return flag for existing cache entry
	 */
	private boolean hasCachedDestination(String name) {
		try {
			ConnectorUtil requestParts = ConnectorUtil.lookupEntry(this, name);
			if (requestParts.destination!=null) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * internal helper for get access to the cache table
	 * @param name the id of the destination instance
	 * @return the cached destination entry or null
	 */
	private SapDestination getCachedDestination(String name) {
		try {
			ConnectorUtil requestParts = ConnectorUtil.lookupEntry(this, name);
			return requestParts.destination;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * internal helper for replacing the cache entry; an existing entry is removed first
	 * @param entry the new sap destination object or null
	 * @param name the id of the destination instance
	 */
	private void setCachedDestination(SapDestination entry, String name) {
		try {
			// Removing first means a null entry simply clears the slot.
			if (hasCachedDestination(name)) {
				removeCachedDestination(name);
			}
			if (entry!=null) {
				// A fresh lookup is needed because a newly created sub table exists only in
				// requestParts until it is put into destinationCache below.
				ConnectorUtil requestParts = ConnectorUtil.lookupEntry(this, name);
				requestParts.destination = entry;
				requestParts.destinationTable.put(requestParts.subKey, requestParts.destination);
				destinationCache.put(requestParts.destinationName, requestParts.destinationTable);
			}
		} catch (Exception ex) {
			// cache failures are ignored
		}
	}

	/**
	 * internal helper for remove cache entry
	 * @param name the id of the destination instance
	 * @return true else false
	 */
	private boolean removeCachedDestination(String name) {
		try {
			ConnectorUtil requestParts = ConnectorUtil.lookupEntry(this, name);
			if (requestParts.destination==null) {
				// nothing to do if we have no cache entry
				return true;
			}
			// The sub table stays in destinationCache even when its last key is removed.
			requestParts.destinationTable.remove(requestParts.subKey);
			destinationCache.put(requestParts.destinationName, requestParts.destinationTable);
			requestParts.destination = null;
			return true;
		} catch (Exception ex) {
			// removal failures are reported by the result
		}
		return false;
	}

}
