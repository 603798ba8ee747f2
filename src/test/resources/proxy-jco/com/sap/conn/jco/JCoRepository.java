/*
 * Test data: the part of the JCo API that generated proxies call, compiled and run with them by
 * ProxyGeneratorTest. Its SAP system hands every parameter and table back as it was sent.
 */
package com.sap.conn.jco;

public class JCoRepository {
	public JCoFunction getFunction(String name) {
		return new JCoFunction();
	}
}
