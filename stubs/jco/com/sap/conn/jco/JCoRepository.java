/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in SAP system's functions and structures, read from a plain-text definitions file.
 * "STRUCTURE <NAME>" starts a record and "FUNCTION <NAME>" a function. The lines below a record
 * are its fields, "<NAME> <TYPE> <LENGTH> <DESCRIPTION>"; the lines below a function are its
 * parameters, the same preceded by IMPORT, EXPORT or TABLES. A STRUCTURE or TABLE type names the
 * record it holds, as in "STRUCTURE:ADDRESS". Blank lines and lines starting with # are skipped.
 */
public class JCoRepository {

	private final Map<String, JCoFunctionTemplate> functions = new HashMap<String, JCoFunctionTemplate>();

	private final Map<String, JCoRecordMetaData> records = new HashMap<String, JCoRecordMetaData>();

	JCoRepository(String fileName) throws JCoException {
		List<String> lines;
		try {
			lines = Files.readAllLines(Path.of(fileName));
		} catch (IOException e) {
			throw new JCoException("Cannot read the SAP system definitions " + fileName + ": " + e);
		}

		Set<String> definedRecords = new HashSet<String>();
		JCoMetaData record = null;
		JCoFunctionTemplate function = null;
		for (int i = 0; i < lines.size(); i++) {
			String[] words = lines.get(i).trim().split("\\s+", 2);
			String where = fileName + " line " + (i + 1) + ": ";
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			if (words.length < 2) {
				throw new JCoException(where + "incomplete line.");
			}
			if ("STRUCTURE".equals(words[0])) {
				record = record(words[1]);
				definedRecords.add(words[1]);
				function = null;
			} else if ("FUNCTION".equals(words[0])) {
				function = new JCoFunctionTemplate(words[1]);
				functions.put(words[1], function);
				record = null;
			} else if (function != null && JCoFunctionTemplate.LIST_KINDS.contains(words[0])) {
				addField(function.parameterList(words[0]), words[1], where);
			} else if (record != null) {
				addField(record, lines.get(i).trim(), where);
			} else {
				throw new JCoException(where + "expected STRUCTURE, FUNCTION, or a field of one.");
			}
		}

		for (String name : records.keySet()) {
			if (!definedRecords.contains(name)) {
				throw new JCoException(fileName + ": structure " + name + " is used but not defined.");
			}
		}
	}

	/**
	 * @return the function's metadata, or null when the SAP system has no such function.
	 */
	public JCoFunctionTemplate getFunctionTemplate(String functionName) {
		return functions.get(functionName);
	}

	/**
	 * @return the record's metadata, or null when the SAP system has no such structure.
	 */
	public JCoRecordMetaData getStructureDefinition(String structureName) {
		return records.get(structureName);
	}

	private JCoRecordMetaData record(String name) {
		return records.computeIfAbsent(name, JCoRecordMetaData::new);
	}

	private void addField(JCoMetaData metaData, String text, String where) throws JCoException {
		String[] words = text.split("\\s+", 4);
		if (words.length < 3 || !words[2].matches("\\d+")) {
			throw new JCoException(where + "expected <NAME> <TYPE> <LENGTH> <DESCRIPTION>.");
		}
		String[] type = words[1].split(":", 2);
		boolean holdsRecord = "STRUCTURE".equals(type[0]) || "TABLE".equals(type[0]);
		if (holdsRecord != (type.length == 2)) {
			throw new JCoException(where + "only STRUCTURE and TABLE name a record, as in STRUCTURE:ADDRESS.");
		}
		metaData.addField(words[0], type[0], Integer.parseInt(words[2]), words.length == 4 ? words[3] : "",
				holdsRecord ? record(type[1]) : null);
	}
}
