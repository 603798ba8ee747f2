/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco;

/**
 * The fields of one of a function's parameter lists: IMPORT, EXPORT or TABLES.
 */
public class JCoListMetaData extends JCoMetaData {

	JCoListMetaData(String name) {
		super(name);
	}
}
