/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco.ext;

/**
 * Keeps the registered DestinationDataProvider.
 */
public class Environment {

	private static DestinationDataProvider provider = null;

	/**
	 * Registers the provider, replacing any registered before.
	 */
	public static void registerDestinationDataProvider(DestinationDataProvider provider) {
		Environment.provider = provider;
	}

	/**
	 * @return the registered provider, or null; read by the stand-in's JCoDestinationManager.
	 */
	public static DestinationDataProvider getDestinationDataProvider() {
		return provider;
	}
}
