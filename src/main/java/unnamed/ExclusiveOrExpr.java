package unnamed;

/**
 * Operands joined by 25.
 */
public class ExclusiveOrExpr implements Node2 {

    public AndExpr head;
    public StatementBlock tail;

    public ExclusiveOrExpr(AndExpr head, StatementBlock tail) {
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
