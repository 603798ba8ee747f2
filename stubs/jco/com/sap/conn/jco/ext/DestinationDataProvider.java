/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

/**
 * Supplies the connection properties of a destination, under the JCO_* keys.
 */
public interface DestinationDataProvider {

	String JCO_MSHOST = "mshost";
	String JCO_R3NAME = "r3name";
	String JCO_CLIENT = "client";
	String JCO_GROUP = "group";
	String JCO_USER = "user";
	String JCO_PASSWD = "passwd";
	String JCO_LANG = "lang";

	Properties getDestinationProperties(String destinationName);

	void setDestinationDataEventListener(DestinationDataEventListener eventListener);

	boolean supportsEvents();
}
