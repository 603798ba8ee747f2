/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco;

import java.util.ArrayList;

/**
 * A named, ordered list of fields: a parameter list or a record.
 */
public class JCoMetaData {

	public static final int TYPE_STRUCTURE = 1;

	public static final int TYPE_TABLE = 2;

	/**
	 * The type of every field that holds no record.
	 */
	private static final int TYPE_SIMPLE = 0;

	private final String name;

	private final ArrayList<Field> fields = new ArrayList<Field>();

	JCoMetaData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getFieldCount() {
		return fields.size();
	}

	public String getName(int index) {
		return fields.get(index).name;
	}

	/**
	 * @return TYPE_STRUCTURE, TYPE_TABLE, or another value for a field that holds no record.
	 */
	public int getType(int index) {
		String type = fields.get(index).type;
		return "STRUCTURE".equals(type) ? TYPE_STRUCTURE : "TABLE".equals(type) ? TYPE_TABLE : TYPE_SIMPLE;
	}

	/**
	 * @return the type as the definitions file gives it, such as CHAR, NUM, BCD, DATE or STRUCTURE.
	 */
	public String getTypeAsString(int index) {
		return fields.get(index).type;
	}

	public int getLength(int index) {
		return fields.get(index).length;
	}

	public String getDescription(int index) {
		return fields.get(index).description;
	}

	/**
	 * @return the record a STRUCTURE or TABLE field holds, or null for other fields.
	 */
	public JCoRecordMetaData getRecordMetaData(int index) {
		return fields.get(index).record;
	}

	/**
	 * @return the name of the record a STRUCTURE or TABLE field holds, or null for other fields.
	 */
	public String getRecordTypeName(int index) {
		JCoRecordMetaData record = fields.get(index).record;
		return record == null ? null : record.getName();
	}

	void addField(String name, String type, int length, String description, JCoRecordMetaData record) {
		fields.add(new Field(name, type, length, description, record));
	}

	private static final class Field {
		final String name;
		final String type;
		final int length;
		final String description;
		final JCoRecordMetaData record;

		Field(String name, String type, int length, String description, JCoRecordMetaData record) {
			this.name = name;
			this.type = type;
			this.length = length;
			this.description = description;
			this.record = record;
		}
	}
}
