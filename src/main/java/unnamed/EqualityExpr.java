package unnamed;

/**
 * Operands joined by 28 or 29; each tail entry is a CountedNode tagged 0 or 1.
 */
public class EqualityExpr implements Node2 {

    public RelationalExpr head;
    public StatementBlock tail;

    public EqualityExpr(RelationalExpr head, StatementBlock tail) {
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
