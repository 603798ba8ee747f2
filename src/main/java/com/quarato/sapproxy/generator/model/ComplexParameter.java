package com.quarato.sapproxy.generator.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Object model for a SAP structure or table parameter and its fields.
 */
public class ComplexParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String STRUCTURE_TYPE = "STRUCTURE";

	public static final String TABLE_TYPE = "TABLE";

	private String name = new String();

	/**
	 * The name of the SAP record type the parameter holds.
	 */
	private String structureName = new String();

	/**
	 * STRUCTURE_TYPE or TABLE_TYPE.
	 */
	private String type = new String();

	private int position = 0;

	private ArrayList<SimpleParameter> parameters = new ArrayList<SimpleParameter>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStructureName(String structureName) {
		this.structureName = structureName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ArrayList<SimpleParameter> getParameters() {
		return parameters;
	}

	public void setParameters(ArrayList<SimpleParameter> parameters) {
		this.parameters = parameters;
	}

	/**
	 * Appends one field to the parameters.
	 */
	public void addParameters(SimpleParameter parameter) {
		parameters.add(parameter);
	}
}
