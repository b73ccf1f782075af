/*
 * reads JCo destination properties from name.cfg files in a cfg folder under the directory that
 * was current when initialize ran. it registers with the JCo environment only once that directory
 * is known. when a file cannot be loaded it logs the expected path, writes a placeholder template
 * there if no file exists yet, and returns null. a file that still holds the istemplate key is
 * refused as well.
 */
package de.pribenia.sap.cfgfile;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import de.pribenia.sap.connector.SapConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public final class DestinationFileProvider extends SapConnector implements DestinationDataProvider {
	private String workingDir=null;
	private String configDir="cfg";
	
	public DestinationFileProvider() {
	}
	
	
	@Override
	protected final boolean initialize() {
		try {
			// canonical form of the process's current directory, ending in a separator so folder
			// and file names can be appended.
			workingDir=new File ( "." ).getCanonicalPath()+File.separator;
		} catch (Exception e) {
			return false;
		}
		
		Environment.registerDestinationDataProvider(this);
		return true;
	}
	
	/**
	 * false on any write error; the template write ignores the result.
	 */
	private static boolean saveProperties(Properties p,File f, String comment) {
		try (FileOutputStream out=new FileOutputStream(f)) { 
			  p.store(out, comment); 
			  return true; 
		} catch (Exception e) { 
			return false;
		}		
	}
	
	private static Properties loadProperties(File f) {
		try (FileInputStream in=new FileInputStream(f)) { 
			  Properties p=new Properties();
			  p.load(in);
			  return p; 
		} catch (Exception e) { 
			return null;
		}
	}
	
	
    public final Properties getDestinationProperties(String destinationName) {
    	// a null name reads default.cfg.
    	if (destinationName==null) {
    		destinationName="default";
    	}
    	
    	// only the part before :: picks the file, so sys::user reads sys.cfg.
    	if (destinationName.indexOf("::")>0) {
			String[] vals=destinationName.split("::");
			destinationName=vals[0];
		}
    	
    	if (workingDir==null) {
    		super.logError("SAPConnectorCfgFile", "no working dir set");
    		return null;
    	} 
    	
    	String wdir=workingDir;
    	if (configDir!=null) {
    		wdir+=configDir+File.separator;
    	}
    	
    	File dir=new File(wdir);
    	// creates the cfg folder if it is absent, so the template write below has a folder.
    	dir.mkdirs();
    	
    	String fname=wdir+destinationName+".cfg";
    	File f=new File(fname);
    	Properties p=loadProperties(f);
    	if (p==null) {
    		super.logError("SAPConnectorCfgFile", "no properties found for destination "+destinationName+". example file "+fname);
    		
	    	Properties pp=new Properties();
	    	pp.setProperty("istemplate","please delete this line for use this config");
	    	pp.setProperty(DestinationDataProvider.JCO_ASHOST, "192.168.0.1");
	    	pp.setProperty(DestinationDataProvider.JCO_SYSNR, "00");
	    	pp.setProperty(DestinationDataProvider.JCO_CLIENT, "100");
	    	pp.setProperty(DestinationDataProvider.JCO_POOL_CAPACITY, "3");
	    	pp.setProperty(DestinationDataProvider.JCO_PEAK_LIMIT, "10");
	    	pp.setProperty(DestinationDataProvider.JCO_USER, "USER");
	    	pp.setProperty(DestinationDataProvider.JCO_PASSWD, "PASSWORD");
	    	pp.setProperty(DestinationDataProvider.JCO_LANG, "EN");
	    	// a file that exists but does not load is kept
	    	if (!f.exists()) {
	    		saveProperties(pp,new File(fname),"example sap cfg data; please check these parameters and delete the istemplate line");
	    	}
	    	
	    	return null;
    	} else {
    		// an istemplate key with any value, even an empty one, marks the file as a template
    		// until that line is removed.
    		if (p.getProperty("istemplate")==null) {
    			return p;
    		} else {
    			super.logError("SAPConnectorCfgFile", "file is a template. ignoring");
    		}
    	}
    	
    	return null;
    }
    

    public final boolean supportsEvents() {
        return false;
    }

    public final void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
    }
}
