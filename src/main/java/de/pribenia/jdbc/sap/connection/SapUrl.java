/*
 * Parses a connection URL of the form jdbc:jmpsap[:plugin]://host[:port][/client][?key=value&...]
 * into SAP connection fields. parse checks the protocol and the plugin name, then
 * parseHostAndParams reads the host, port, path and query through java.net.URL and fills
 * properties. addProperties can extend those properties, and the typed getters read them. Failures
 * are reported to the driver and yield null or false instead of an exception.
 */
package de.pribenia.jdbc.sap.connection;

import de.pribenia.jdbc.sap.SAPJdbcDriver;

import java.net.URL;
import java.util.Properties;

public final class SapUrl {
	
    private String rawUrl = null;
	private String address = null;
	private String path = null;
	private String protocol = null;
	
	/**
	 * The optional third protocol segment, e.g. "genprog"; it stays "default" when absent.
	 */
	public String plugin = "default";
	public String target = null;
	public String host = null;
	private String port = null;
	public String sysNr = "00";
	public String client = null;
    public Properties properties = new Properties();

    public static SapUrl parse(final String rawUrl) {
    	String[] parts = null;
    	SapUrl sapUrl = null;
    	final SAPJdbcDriver driver = SAPJdbcDriver.getInstance(); 
    	try {
        	sapUrl = new SapUrl();
        	sapUrl.rawUrl = rawUrl;
        	// A second "//" anywhere in the URL also gives more than two parts and is rejected.
        	parts = sapUrl.rawUrl.split("//");
        	if (parts == null || parts.length != 2) {
        		driver.error("invalid protocol " + rawUrl);
        		return null;
        	}
        	sapUrl.protocol = parts[0];
        	sapUrl.address = parts[1];
        	// Drops the colon before "//" so that splitting on ":" yields no empty last part.
        	if (sapUrl.protocol.endsWith(":"))
        		sapUrl.protocol = sapUrl.protocol.substring(0,sapUrl.protocol.length()-1);
        	driver.trace("detected protocol: ", sapUrl.protocol);
        	parts = sapUrl.protocol.split(":");
        	if (parts.length < 2 || parts.length > 3 || !"jdbc".equalsIgnoreCase(parts[0]) || !"jmpsap".equalsIgnoreCase(parts[1])) {
        		driver.error("invalid protocol: " + sapUrl.protocol);
        		return null;
        	}
        	if (parts.length == 3)
        		sapUrl.plugin = parts[2];
        	driver.trace("detected plugin: " , sapUrl.plugin);
        	parts = sapUrl.address.split("\\?");
        	// With no "?" or more than one, the whole address becomes the target.
        	if (parts == null || parts.length != 2)
        		sapUrl.target = sapUrl.address;
        	else
        		sapUrl.target = parts[0];
        	// parse url parts
        	if (sapUrl.parseHostAndParams(sapUrl.address, driver)) {
        		driver.traceMessage("simple url detected.");
        	} else {
        		driver.error("invalid sap url");
        		return null;
        	}
        	return sapUrl;
		} catch (Exception ex) {
			driver.error("error detecting sap url: " + ex.getMessage());
			return null;
		}
    }

	private boolean parseHostAndParams(final String hostAndParams, final SAPJdbcDriver driver) {

		try {
			final URL url = new URL("http://" + hostAndParams);
			this.host = url.getHost();
			int p = url.getPort();
			// getPort gives -1 when no port is written, so the default is 3200. A port of 1 to 99
			// is read as a system number, e.g. 5 becomes 3205, and 100 to 3199 and 3300 upward are
			// rejected.
			if (p <= 0) {
				// set to default: 00
				p = 3200;
				driver.traceMessage("set SAP SysNr to 00");
			} else if (p < 100) {
				// set to systemNumber
				p+=3200;
			} else if (p < 3200 || p >= 3300) {
				// was not a valid port number or sys number
				driver.error("invalid port for a sap system (3200-3299or not supported at the moment: " + p);
				return false;
			}
			this.port = new Integer(p).toString();
			// The port always has four digits here, so "3205" gives "05".
			this.sysNr = this.port.substring(2);
			this.path = url.getPath();
			// Only a slash plus exactly three characters sets the client, e.g. "/100" gives "100";
			// otherwise it stays null.
			if (this.path != null && this.path.startsWith("/") && this.path.length() == 4)
				this.client = this.path.substring(1);
			driver.traceMessage("detected sap system: "
					+ "host " + this.host
					+ " port " + this.port
					+ " sysnr " + this.sysNr
					+ " client " + this.client);
			final String parameters = url.getQuery();
			if (parameters != null) {
				String[] params = parameters.split("&");
				for (String param : params) {
					// Pairs without a value are skipped and text after a second "=" is lost, so
					// "a=b=c" stores "b" under a.
					String[] kv = param.split("=");
					String key = null;
					String value = null;
					key = kv[0];
					if (kv.length > 1)
						value =	kv[1];
					if (value != null && key != null)
						this.properties.put(key, value);
				}
			}
			driver.traceMessage("detected Url parameters: " + this.properties.size());
			return true;
		} catch (Exception ex) {
			driver.logError("error while checking sap url", ex.getMessage());
			return false;
		}
	}

    public final boolean isValid() {
    	try {
			if (this.host == null
					|| this.port == null
					|| this.client == null)
				return false;
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * A null argument makes putAll throw, which is caught and returns false; equal keys overwrite
	 * values taken from the URL.
	 */
	public final boolean addProperties(final Properties properties) {
		try {
			this.properties.putAll(properties);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	public final Boolean getBooleanProperty(final String key, final Boolean defaultValue) {
		Boolean result = defaultValue;
		// A present key is true only for "true", "1", "X" or "x"; anything else, even "TRUE",
		// gives false rather than the default.
		if (this.properties.containsKey(key)) {
			String sval = this.properties.getProperty(key);
			result = new Boolean(sval != null
					&& ("true".equals(sval)
							|| "1".equals(sval)
							|| "X".equalsIgnoreCase(sval)));
		}
		return result;
	}

	public final Integer getIntProperty(final String key, final Integer defaultValue) {
		Integer result = defaultValue;
		// A non-numeric value such as "abc" leaves the default in place.
		if (this.properties.containsKey(key)) {
			String sval = this.properties.getProperty(key);
			Integer ival;
			try {
				if ((ival = Integer.parseInt(sval)) != null)
					result = ival;
			} catch (NumberFormatException ex) {
				// not a number, the default stays
			}
		}
		return result;
	}
}
