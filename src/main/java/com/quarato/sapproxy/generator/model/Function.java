/*
 * Serializable model of one SAP function, filled in by FunctionDocumentation. The scalar input and
 * output lists and the input structures are replaced wholesale through setters. Table parameters
 * are appended one at a time to complexParameters and read back by index. The comment text grows
 * by one line per addComment call.
 */
package com.quarato.sapproxy.generator.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Object model for a SAP Function.
 */
public class Function implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = new String();

	/**
	 * Every line ends with CRLF. For example, addComment("A") then addComment("B") gives
	 * "A\r\nB\r\n".
	 */
	private String comment = new String();

	private ArrayList<SimpleParameter> inputParameters = new ArrayList<SimpleParameter>();

	private ArrayList<ComplexParameter> inputStructures = new ArrayList<ComplexParameter>();

	private ArrayList<SimpleParameter> outputParameters = new ArrayList<SimpleParameter>();

	private ArrayList<ComplexParameter> complexParameters = new ArrayList<ComplexParameter>();

	private String packageName = new String();

	public ArrayList<SimpleParameter> getInputParameters() {
		return inputParameters;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show in the model.
	 */
	public void setInputParameters(ArrayList<SimpleParameter> inputParameters) {
		this.inputParameters = inputParameters;
	}

	public ArrayList<SimpleParameter> getOutputParameters() {
		return outputParameters;
	}

	public ArrayList<ComplexParameter> getInputStructures() {
		return inputStructures;
	}

	public void setInputStructures(ArrayList<ComplexParameter> inputStructures) {
		this.inputStructures = inputStructures;
	}

	public void setOutputParameters(ArrayList<SimpleParameter> outputParameters) {
		this.outputParameters = outputParameters;
	}

	public int getNumberOfInputParameters() {
		return inputParameters.size();
	}

	public int getNumberOfOutputParameters() {
		return outputParameters.size();
	}

	/**
	 * An index outside 0 to getNumberOfComplexParameters() - 1 throws IndexOutOfBoundsException.
	 */
	public ComplexParameter getComplexParameter(int i) {
		return complexParameters.get(i);
	}

	public void addComplexParameter(ComplexParameter parameter) {
		complexParameters.add(parameter);
	}

	public int getNumberOfComplexParameters() {
		return complexParameters.size();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void addComment(String comment) {
		this.comment = this.comment + comment + "\r\n";
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
