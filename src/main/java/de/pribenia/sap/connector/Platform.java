package de.pribenia.sap.connector;

/**
 * supported SAP Connector3 plattforms enumeration
 */
public enum Platform {
	/**
	 * Names must equal vendor, "_" and os.arch, as detectPlatform builds them.
	 */
	windows_x86, windows_amd64, macosx_x86_64, linux_amd64, windows_x64, linux_x86, linux_x64, macosx_x86_32
}
