package unnamed;

/**
 * Operands joined by 23.
 */
public class AndExpr implements Node2 {

    public EqualityExpr head;
    public StatementBlock tail;

    public AndExpr(EqualityExpr head, StatementBlock tail) {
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
