package unnamed;

/**
 * One further operand of an operator level with its operator code; body and count of the
 * RepeatNode are the same operand and code.
 */
public class OperandTerm extends RepeatNode {
    public Expression operand;
    public int operator;

    public OperandTerm(Expression operand, int operator) {
        super(operand, operator);
        this.operand = operand;
        this.operator = operator;
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
