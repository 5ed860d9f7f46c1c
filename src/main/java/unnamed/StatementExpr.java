/*
 * Wraps one CountedNode as a statement node that passes itself to a visitor.
 */
package unnamed;

public class StatementExpr implements Node2 {
    public CountedNode operand;

    public StatementExpr(CountedNode operand) {
        this.operand = operand;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
