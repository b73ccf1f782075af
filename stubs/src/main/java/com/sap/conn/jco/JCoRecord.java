// Stand-in for sapjco3.jar (com.sap.conn.jco): named values in the order they were set.
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JCoRecord {
	Map values=new LinkedHashMap();

	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	public Object getValue(String name) {
		// An unknown name gives null here, where JCo throws.
		return values.get(name);
	}

	public Iterator iterator() {
		List fields=new ArrayList();
		for (Object name : values.keySet()) {
			fields.add(new JCoField((String) name, values.get(name)));
		}
		return fields.iterator();
	}
}
