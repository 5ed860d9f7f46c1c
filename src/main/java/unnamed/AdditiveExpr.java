package unnamed;

/**
 * Operands joined by 18 or 19; each tail entry is a CountedNode tagged 0 or 1.
 */
public class AdditiveExpr implements Node2 {

    public MultiplicativeExpr head;
    public StatementBlock tail;

    public AdditiveExpr(MultiplicativeExpr head, StatementBlock tail) {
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
