package app.data;

/**
 * A user-defined function: a row of the functions table or an element of functions.xml. The
 * function name is the whole signature, such as "avg(x,y,z)"; expression is its body over those
 * parameters, such as "(x+y+z)/3".
 */
public class FunctionRecord {

	private String functionName, expression, remark;

	public FunctionRecord(String functionName, String expression, String remark) {
		this.functionName = functionName;
		this.expression = expression;
		this.remark = remark;
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getExpression() {
		return expression;
	}

	public String getRemark() {
		return remark;
	}
}
