// Stand-in for zql.jar (org.gibello.zql): an operator with its operands.
package org.gibello.zql;

import java.util.Vector;

public class ZExpression implements ZExp {
	private String operator;
	private Vector operands=new Vector();

	public ZExpression(String operator) {
		this.operator=operator;
	}

	public void addOperand(ZExp operand) {
		this.operands.add(operand);
	}

	public String getOperator() {
		return this.operator;
	}

	public Vector getOperands() {
		return this.operands;
	}
}
