package unnamed;

/**
 * A prefixed unit (tags 0 to 3), a call form (4) or a conditional (5).
 */
public class UnaryExpr implements Node2 {

    public CountedNode operand;

    public UnaryExpr(CountedNode operand) {
        this.operand = operand;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
