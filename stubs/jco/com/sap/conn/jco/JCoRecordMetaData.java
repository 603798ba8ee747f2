/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco;

/**
 * The fields of a structure of the stand-in SAP system.
 */
public class JCoRecordMetaData extends JCoMetaData {

	JCoRecordMetaData(String name) {
		super(name);
	}
}
