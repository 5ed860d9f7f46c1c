package unnamed;

/**
 * A prefix operator on one operand: operator 0 is ~, 1 is !, 2 is unary + and 3 is unary -.
 * inner and typeCode of the CastExpr are the same operand and code.
 */
public class UnaryJalvalio extends CastExpr {
    public Expression operand;
    public int operator;

    public UnaryJalvalio(Expression operand, int operator) {
        super(operand, operator);
        this.operand = operand;
        this.operator = operator;
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
