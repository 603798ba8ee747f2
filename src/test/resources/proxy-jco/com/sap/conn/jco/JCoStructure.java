/*
 * Test data: the part of the JCo API that generated proxies call, compiled and run with them by
 * ProxyGeneratorTest. Its SAP system hands every parameter and table back as it was sent.
 */
package com.sap.conn.jco;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of values by field index; a structure or parameter list uses its first row.
 */
public class JCoStructure {
	private final List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();
	private int row = 0;

	public void appendRow() {
		rows.add(new HashMap<Integer, Object>());
		row = rows.size() - 1;
	}

	public int getNumRows() {
		return rows.size();
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setValue(int index, Object value) {
		if (rows.isEmpty()) {
			appendRow();
		}
		rows.get(row).put(index, value);
	}

	public Object getValue(int index) {
		return rows.isEmpty() ? null : rows.get(row).get(index);
	}

	public String getString(int index) {
		return (String) getValue(index);
	}

	public int getInt(int index) {
		return getValue(index) == null ? 0 : (Integer) getValue(index);
	}

	public BigDecimal getBigDecimal(int index) {
		return (BigDecimal) getValue(index);
	}

	public Date getDate(int index) {
		return (Date) getValue(index);
	}

	public String toXML() {
		return rows.toString();
	}
}
