package de.pribenia.sap.connector;

import java.io.File;
import java.io.FilenameFilter;

/**
 * filter class for jar files in the given directories
 */
final class JarFileFilter implements FilenameFilter {

	@Override
	public final boolean accept(File cwd, String name) {
		// Matches the ".jar" extension in any case. A directory named that way also passes.
		return (name.toLowerCase().endsWith(".jar"));
	}
	
}
