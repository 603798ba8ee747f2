/*
 * Builds a Function model from SAP repository metadata. createFunctionModelFromSAP looks up the
 * function template through the destination named "SystemDestinationDataProvider", then walks the
 * import, export and table parameter lists in that order. Each helper appends one readable line
 * per field to the function's comment text and also echoes it through Out, so the stored comment
 * matches the printed output line for line. Import fields are split between scalar parameters and
 * structures. Export fields keep only the scalars. Tables become complex parameters appended to
 * the function.
 */
package com.quarato.sapproxy.generator;

import com.quarato.sapproxy.generator.model.ComplexParameter;
import com.quarato.sapproxy.generator.model.Function;
import com.quarato.sapproxy.generator.model.SimpleParameter;
import com.quarato.util.Err;
import com.quarato.util.ExceptionSupport;
import com.quarato.util.Out;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoRecordMetaData;

import java.util.ArrayList;

/**
 * Class that queries a JCO object and generates a Function model.
 */
public class FunctionDocumentation {

	/**
	 * Populates a Function model object with the metadata information of the
	 * SAP function.
	 * 
	 * @param function
	 *            object holding the name of the SAP function.
	 * @return Function object populated with all the SAP metadata.
	 */
	public static Function createFunctionModelFromSAP(Function function) {

		// A JCoException from the lookup is printed and thrown on as a RuntimeException with its
		// message, so no function filled in part is returned.
		try {

			// Gets the destination by going through the static class
			// SystemDestinationDataProvider - see class for more details.
			JCoDestination destination = JCoDestinationManager.getDestination("SystemDestinationDataProvider");

			// Gets the function metadata definition
			JCoFunctionTemplate functionTemplate = destination.getRepository().getFunctionTemplate(function.getName());

			// An unknown function name is reported three ways: printed, passed to
			// ExceptionSupport, then thrown. This RuntimeException is not a JCoException, so the
			// catch below does not intercept it.
			if (functionTemplate == null) {
				String message = function.getName() + " not found in SAP.";
				Err.print(message);
				ExceptionSupport.handleException(message);
				throw new RuntimeException(message);
			}

			// The heading uses the name as SAP reports it in the template, not the name that was
			// passed in.
			function.addComment("Function: " + functionTemplate.getName());
			Out.println("Function: " + functionTemplate.getName());

			ArrayList<SimpleParameter> parameterList = new ArrayList<SimpleParameter>();

			JCoListMetaData params = functionTemplate.getImportParameterList();
			function.addComment("Import Parameters");
			Out.println("Import Parameters");
			// The same import list goes to both helpers. documentFunctionFields keeps
			// non-structure fields and documentStructures keeps structure fields, so each import
			// field lands in exactly one list. Structure fields still get a line in the "Import
			// Parameters" section and again under "Structure".
			parameterList = documentFunctionFields(destination, function, params);
			ArrayList<ComplexParameter> inputStructures = documentStructures(destination, function, params);
			function.setInputStructures(inputStructures);
			function.setInputParameters(parameterList);

			params = functionTemplate.getExportParameterList();
			function.addComment("Export Parameters");
			Out.println("Export Parameters");
			// Export structures are listed in the comment but never modelled, because
			// documentStructures is not called for the export list.
			parameterList = documentFunctionFields(destination, function, params);
			function.setOutputParameters(parameterList);

			params = functionTemplate.getTableParameterList();
			function.addComment("Table Parameters");
			Out.println("Table Parameters");
			// Tables are appended through addComplexParameter rather than set. Running this twice
			// on the same Function would therefore list them twice.
			documentTables(destination, function, params);

		} catch (JCoException e) {
			e.printStackTrace();
			// The checked JCoException is wrapped with its message kept, and the original is kept
			// as the cause.
			throw new RuntimeException(e.getMessage(), e);
		}

		return function;

	}

	/**
	 * Returns the scalar fields of a parameter list. Each position is the field's index in the
	 * full list, skipped structures included, so gaps can occur. For example, fields A (char), S
	 * (structure), B (int) yield A at position 0 and B at position 2.
	 */
	private static ArrayList<SimpleParameter> documentFunctionFields(JCoDestination destination, Function function,
			JCoListMetaData params) throws JCoException {

		ArrayList<SimpleParameter> parameterList = new ArrayList<SimpleParameter>();

		// A null list and an empty list get different comment text, but both return an empty list.
		if (params == null) {
			function.addComment("No parameters (null value returned).");
			Out.println("No parameters (null value returned).");
		} else if (params.getFieldCount() != 0) {
			for (int i = 0; i < params.getFieldCount(); i++) {
				// Produces lines such as "  0 - NAME CHAR(10) - Customer name".
				String comment = "  " + i + " - " + params.getName(i) + " " + params.getTypeAsString(i) + "("
						+ params.getLength(i) + ") - " + params.getDescription(i);
				function.addComment(comment);
				Out.println(comment);
				if (JCoMetaData.TYPE_STRUCTURE != params.getType(i)) {
					SimpleParameter simpleParameter = new SimpleParameter();
					simpleParameter.setName(params.getName(i));
					simpleParameter.setLength(params.getLength(i));
					simpleParameter.setDescription(params.getDescription(i));
					simpleParameter.setType(params.getTypeAsString(i));
					simpleParameter.setPosition(i);
					parameterList.add(simpleParameter);
				}
			}
		} else {
			function.addComment("No parameters.");
			Out.println("No parameters.");
		}

		return parameterList;

	}

	/**
	 * Builds one ComplexParameter per structure field. Both its name and its structure name come
	 * from the record metadata name rather than the parameter's own name, and no position is set.
	 * Member positions restart at 0 for each structure.
	 */
	private static ArrayList<ComplexParameter> documentStructures(JCoDestination destination, Function function,
			JCoListMetaData params) throws JCoException {
		ArrayList<ComplexParameter> parameterList = new ArrayList<ComplexParameter>();
		if (params == null) {
			function.addComment("No structures (null value returned).");
			Out.println("No structures (null value returned).");
		} else if (params.getFieldCount() != 0) {
			for (int i = 0; i < params.getFieldCount(); i++) {
				if (JCoMetaData.TYPE_STRUCTURE == params.getType(i)) {
					JCoRecordMetaData meta = params.getRecordMetaData(i);
					String comment = "Structure " + i + " - " + meta.getName();
					function.addComment(comment);
					Out.println(comment);
					ComplexParameter complex = new ComplexParameter();
					complex.setName(meta.getName());
					complex.setStructureName(meta.getName());
					complex.setType(ComplexParameter.STRUCTURE_TYPE);
					ArrayList<SimpleParameter> parameters = new ArrayList<SimpleParameter>();
					for (int j = 0; j < meta.getFieldCount(); j++) {
						comment = "      " + j + " - " + meta.getName(j) + " " + meta.getTypeAsString(j) + "("
								+ meta.getLength(j) + ") - " + meta.getDescription(j);
						function.addComment(comment);
						Out.println(comment);
						SimpleParameter simpleParameter = new SimpleParameter();
						simpleParameter.setName(meta.getName(j));
						simpleParameter.setLength(meta.getLength(j));
						simpleParameter.setDescription(meta.getDescription(j));
						simpleParameter.setType(meta.getTypeAsString(j));
						simpleParameter.setPosition(j);
						parameters.add(simpleParameter);
					}
					complex.setParameters(parameters);
					parameterList.add(complex);
				}
			}
		} else {
			function.addComment("No structures.");
			Out.println("No structures.");
		}

		return parameterList;

	}

	/**
	 * Adds each table-list entry to the function as a ComplexParameter. Its name is the parameter
	 * name, its structure name is the record type, and its position is the list index.
	 */
	private static void documentTables(JCoDestination destination, Function function, JCoListMetaData params)
			throws JCoException {
		// Functions without table parameters have no table list
		if (params == null) {
			// Unlike the other helpers, a null list writes no "No ..." line to the comment.
			return;
		}
		for (int i = 0; i < params.getFieldCount(); i++) {
			Out.println("Name: " + params.getName(i));
			function.addComment("Name: " + params.getName(i));
			Out.println("Record Type Name: " + params.getRecordTypeName(i));
			function.addComment("Record Type Name: " + params.getRecordTypeName(i));
			ComplexParameter complexParameter = new ComplexParameter();
			complexParameter.setName(params.getName(i));
			complexParameter.setStructureName(params.getRecordTypeName(i));
			complexParameter.setPosition(i);
			// Entries that are neither table nor structure keep whatever type ComplexParameter
			// starts with.
			if (params.getType(i) == JCoMetaData.TYPE_TABLE) {
				complexParameter.setType(ComplexParameter.TABLE_TYPE);
			} else if (params.getType(i) == JCoMetaData.TYPE_STRUCTURE) {
				complexParameter.setType(ComplexParameter.STRUCTURE_TYPE);
			}
			// Members are read from a separate repository lookup by record type name, not from the
			// list's own record metadata.
			JCoRecordMetaData structureDefinition = destination.getRepository()
					.getStructureDefinition(params.getRecordTypeName(i));
			for (int j = 0; j < structureDefinition.getFieldCount(); j++) {
				String memberTypeName;
				// Nested table or structure members are typed by their record name, for example a
				// structure's name, instead of the generic type string.
				if (structureDefinition.getType(j) == JCoMetaData.TYPE_TABLE
						|| structureDefinition.getType(j) == JCoMetaData.TYPE_STRUCTURE) {
					memberTypeName = structureDefinition.getRecordMetaData(j).getName();
				} else {
					memberTypeName = structureDefinition.getTypeAsString(j);
				}
				String comment = "      " + j + " - " + structureDefinition.getName(j) + " " + memberTypeName + "("
						+ structureDefinition.getLength(j) + ") - " + structureDefinition.getDescription(j);
				function.addComment(comment);
				Out.println(comment);
				SimpleParameter simpleParameter = new SimpleParameter();
				simpleParameter.setName(structureDefinition.getName(j));
				simpleParameter.setLength(structureDefinition.getLength(j));
				simpleParameter.setDescription(structureDefinition.getDescription(j));
				simpleParameter.setType(memberTypeName);
				simpleParameter.setPosition(j);
				complexParameter.addParameters(simpleParameter);
			}
			function.addComplexParameter(complexParameter);
		}
	}

}
