/*
 * Builds function models from the SAP definitions the test destination serves. Checks the
 * positions, names and types that FunctionDocumentation records for parameters and record fields.
 * fromSAP is also used by ProxyGeneratorTest to get its models.
 */
package com.quarato.sapproxy.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarato.sapproxy.generator.model.ComplexParameter;
import com.quarato.sapproxy.generator.model.Function;
import com.quarato.sapproxy.generator.model.SimpleParameter;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FunctionDocumentationTest {

	/**
	 * Registers once for the class, before any test looks up the destination.
	 */
	@BeforeAll
	static void register() {
		SystemDestinationDataProvider.selfRegister();
	}

	static Function fromSAP(String name) {
		Function function = new Function();
		function.setName(name);
		function.setPackageName("com.acme.customer");
		return FunctionDocumentation.createFunctionModelFromSAP(function);
	}

	/**
	 * Turns each parameter into "position name type", so a whole list compares in one assertion.
	 */
	private static List<String> describe(List<SimpleParameter> parameters) {
		return parameters.stream().map(parameter -> parameter.getPosition() + " " + parameter.getName() + " "
				+ parameter.getType()).collect(Collectors.toList());
	}

	@Test
	void fieldsKeepTheirPositionInTheWholeListWhereStructuresSat() {
		Function function = fromSAP("Z_CUSTOMER_GET");

		// Inputs skip position 1, where the structure sits, and outputs start at 1, after the
		// structure at 0. Fields inside a structure count from 0 again.
		assertEquals(List.of("0 CUSTOMER_ID NUM", "2 LANGUAGE CHAR"), describe(function.getInputParameters()));
		assertEquals(List.of("1 NAME CHAR", "2 BIRTH_DATE DATE", "3 CREDIT_LIMIT BCD", "4 VISITS INT"),
				describe(function.getOutputParameters()));
		ComplexParameter selection = function.getInputStructures().get(0);
		assertEquals("ZCUSTOMER_SELECTION", selection.getName());
		assertEquals(List.of("0 CITY CHAR", "1 COUNTRY CHAR"), describe(selection.getParameters()));
	}

	@Test
	void tableRowsTypeNestedRecordsByTheirRecordName() {
		Function function = fromSAP("Z_ORDERS_LIST");

		// Z_ORDERS_LIST has two complex parameters, and the second one is at position 1.
		assertEquals(2, function.getNumberOfComplexParameters());
		ComplexParameter orders = function.getComplexParameter(0);
		assertEquals("ORDERS", orders.getName());
		// The nested field SHIP_TO keeps its record name ZADDRESS as its type.
		assertEquals(List.of("0 ORDER_ID NUM", "1 ORDER_DATE DATE", "2 AMOUNT BCD", "3 SHIP_TO ZADDRESS"),
				describe(orders.getParameters()));
		assertEquals(1, function.getComplexParameter(1).getPosition());
	}
}
