/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco;

/**
 * Raised when the stand-in cannot reach a destination or read the SAP system's definitions.
 */
public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	public JCoException(String message) {
		super(message);
	}
}
