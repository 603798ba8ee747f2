package com.quarato.sapproxy.generator.model;

import java.io.Serializable;

/**
 * Object model for a simple SAP parameter or structure field.
 */
public class SimpleParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = new String();

	/**
	 * The SAP type as a string, such as CHAR, NUM, BCD or DATE.
	 */
	private String type = new String();

	private int length = 0;

	private String description = new String();

	/**
	 * The index of the field in the SAP parameter list or record it belongs to.
	 */
	private int position = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
