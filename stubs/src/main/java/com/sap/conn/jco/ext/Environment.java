// Stand-in for sapjco3.jar (com.sap.conn.jco.ext): one DestinationDataProvider per JVM.
package com.sap.conn.jco.ext;

/**
 * No unregisterDestinationDataProvider as in JCo; a provider stays registered.
 */
public final class Environment {
	private static DestinationDataProvider provider=null;

	public static synchronized void registerDestinationDataProvider(DestinationDataProvider dataProvider) {
		if (provider!=null && provider!=dataProvider) {
			throw new IllegalStateException("a DestinationDataProvider is already registered");
		}
		provider=dataProvider;
	}

	public static synchronized DestinationDataProvider getDestinationDataProvider() {
		return provider;
	}
}
