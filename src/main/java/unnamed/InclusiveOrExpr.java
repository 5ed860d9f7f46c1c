package unnamed;

/**
 * Operands joined by 24.
 */
public class InclusiveOrExpr implements Node2 {

    public ExclusiveOrExpr head;
    public StatementBlock tail;

    public InclusiveOrExpr(ExclusiveOrExpr head, StatementBlock tail) {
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
