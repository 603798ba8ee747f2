/*
 * Test data: the part of the JCo API that generated proxies call, compiled and run with them by
 * ProxyGeneratorTest. Its SAP system hands every parameter and table back as it was sent.
 */
package com.sap.conn.jco;

public class JCoFunction {
	private final JCoParameterList imports = new JCoParameterList();
	private final JCoParameterList exports = new JCoParameterList();
	private final JCoParameterList tables = new JCoParameterList();

	public JCoParameterList getImportParameterList() {
		return imports;
	}

	public JCoParameterList getExportParameterList() {
		return exports;
	}

	public JCoParameterList getTableParameterList() {
		return tables;
	}

	public void execute(JCoDestination destination) throws JCoException {
	}

	public String toXML() {
		return "";
	}
}
