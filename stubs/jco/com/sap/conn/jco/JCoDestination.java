/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco;

import java.util.Properties;

/**
 * A connection to the stand-in SAP system, whose functions and structures are read from a
 * definitions file: the one named by the system property jco.repository, or
 * stubs/jco/repository.txt in the working directory.
 */
public class JCoDestination {

	private final Properties properties;

	private JCoRepository repository = null;

	JCoDestination(Properties properties) {
		this.properties = properties;
	}

	/**
	 * The connection properties the provider handed over for this destination.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Reads the SAP system's definitions on the first call.
	 *
	 * @throws JCoException when the definitions file is missing or malformed.
	 */
	public JCoRepository getRepository() throws JCoException {
		if (repository == null) {
			repository = new JCoRepository(System.getProperty("jco.repository", "stubs/jco/repository.txt"));
		}
		return repository;
	}
}
