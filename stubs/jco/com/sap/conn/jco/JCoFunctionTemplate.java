/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The metadata of one function of the stand-in SAP system.
 */
public class JCoFunctionTemplate {

	/**
	 * The parameter lists a definitions file may give a function.
	 */
	static final List<String> LIST_KINDS = List.of("IMPORT", "EXPORT", "TABLES");

	private final String name;

	private final Map<String, JCoListMetaData> lists = new HashMap<String, JCoListMetaData>();

	JCoFunctionTemplate(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the import parameters, or null when the function has none.
	 */
	public JCoListMetaData getImportParameterList() {
		return lists.get("IMPORT");
	}

	/**
	 * @return the export parameters, or null when the function has none.
	 */
	public JCoListMetaData getExportParameterList() {
		return lists.get("EXPORT");
	}

	/**
	 * @return the table parameters, or null when the function has none.
	 */
	public JCoListMetaData getTableParameterList() {
		return lists.get("TABLES");
	}

	JCoListMetaData parameterList(String kind) {
		return lists.computeIfAbsent(kind, JCoListMetaData::new);
	}
}
