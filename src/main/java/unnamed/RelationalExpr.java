package unnamed;

/**
 * Operands joined by 30 to 33; each tail entry is a CountedNode tagged 0 to 3.
 */
public class RelationalExpr implements Node2 {

    public AdditiveExpr head;
    public StatementBlock tail;

    public RelationalExpr(AdditiveExpr head, StatementBlock tail) {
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
