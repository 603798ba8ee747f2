/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

/**
 * Hands out destinations built from the registered DestinationDataProvider.
 */
public class JCoDestinationManager {

	/**
	 * Asks the registered provider for the properties of the named destination.
	 *
	 * @throws JCoException when no provider is registered.
	 */
	public static JCoDestination getDestination(String destinationName) throws JCoException {
		DestinationDataProvider provider = Environment.getDestinationDataProvider();
		if (provider == null) {
			throw new JCoException("No DestinationDataProvider is registered for destination " + destinationName + ".");
		}
		return new JCoDestination(provider.getDestinationProperties(destinationName));
	}
}
