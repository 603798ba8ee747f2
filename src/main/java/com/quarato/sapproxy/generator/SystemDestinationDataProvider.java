package com.quarato.sapproxy.generator;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

/**
 * DataProvider class for the SAP JCO interface. This provider has to be
 * registered before it can be used.
 */
public class SystemDestinationDataProvider implements DestinationDataProvider {

	/**
	 * Settings are static, so every instance shares them. Each starts empty and must be set before
	 * JCo asks for properties.
	 */
	private static String host = new String();
	private static String systemName = new String();
	private static String client = new String();
	private static String group = new String();
	private static String user = new String();
	private static String password = new String();

	/**
	 *
	 * @param host
	 *            the hostname of the target system
	 */
	public static void setHost(String host) {
		SystemDestinationDataProvider.host = host;
	}

	/**
	 *
	 * @param systemName
	 *            The r3name of the target system
	 */
	public static void setSystemName(String systemName) {
		SystemDestinationDataProvider.systemName = systemName;
	}

	/**
	 *
	 * @param client
	 *            SAP client
	 */
	public static void setClient(String client) {
		SystemDestinationDataProvider.client = client;
	}

	/**
	 *
	 * @param group
	 *            The logon group to use
	 */
	public static void setGroup(String group) {
		SystemDestinationDataProvider.group = group;
	}

	/**
	 *
	 * @param user
	 *            The user to use for logging on to the SAP system
	 */
	public static void setUser(String user) {
		SystemDestinationDataProvider.user = user;
	}

	/**
	 *
	 * @param password
	 *            The password to use to logon to the SAP system
	 */
	public static void setPassword(String password) {
		SystemDestinationDataProvider.password = password;
	}

	/**
	 * Constructs the SystemDestinationDataProvider object
	 */
	public SystemDestinationDataProvider() {
	}

	/**
	 * destinationName is ignored, so every name gets the same settings. A new Properties is built
	 * on each call, so setter changes apply to the next lookup. Logon language is always English.
	 */
	public Properties getDestinationProperties(String destinationName) {
		Properties connectionProperties = new Properties();
		connectionProperties.setProperty(DestinationDataProvider.JCO_MSHOST, host);
		connectionProperties.setProperty(DestinationDataProvider.JCO_R3NAME, systemName);
		connectionProperties.setProperty(DestinationDataProvider.JCO_CLIENT, client);
		connectionProperties.setProperty(DestinationDataProvider.JCO_GROUP, group);
		connectionProperties.setProperty(DestinationDataProvider.JCO_USER, user);
		connectionProperties.setProperty(DestinationDataProvider.JCO_PASSWD, password);
		connectionProperties.setProperty(DestinationDataProvider.JCO_LANG, "en");
		return connectionProperties;
	}

	public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
	}

	/**
	 * With events unsupported, JCo is never told that settings changed, and the listener passed in
	 * is dropped.
	 */
	public boolean supportsEvents() {
		return false;
	}

	/**
	 * Register the provider with JCO.
	 */
	public static void selfRegister() {
		// Must run before the first JCoDestinationManager.getDestination call, which needs a
		// provider to ask for the properties.
		Environment.registerDestinationDataProvider(new SystemDestinationDataProvider());
	}
}
