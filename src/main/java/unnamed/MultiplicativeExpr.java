package unnamed;

/**
 * Operands joined by 20, 21 or 22; each tail entry is a CountedNode tagged 0 to 2.
 */
public class MultiplicativeExpr implements Node2 {

    public UnaryExpr head;
    public StatementBlock tail;

    public MultiplicativeExpr(UnaryExpr head, StatementBlock tail) {
        this.head = head;
        this.tail = tail;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
