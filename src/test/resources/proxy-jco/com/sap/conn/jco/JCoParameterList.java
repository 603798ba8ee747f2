/*
 * Test data: the part of the JCo API that generated proxies call, compiled and run with them by
 * ProxyGeneratorTest. Its SAP system hands every parameter and table back as it was sent.
 */
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

public class JCoParameterList extends JCoTable {
	private final Map<Object, JCoTable> members = new HashMap<Object, JCoTable>();

	public JCoStructure getStructure(String name) {
		return members.computeIfAbsent(name, key -> new JCoTable());
	}

	public JCoTable getTable(int index) {
		return members.computeIfAbsent(index, key -> new JCoTable());
	}
}
