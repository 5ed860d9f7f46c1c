package unnamed;

/**
 * Operands joined by 26.
 */
public class ConditionalAndExpr implements Node2 {

    public InclusiveOrExpr head;
    public StatementBlock tail;

    public ConditionalAndExpr(InclusiveOrExpr head, StatementBlock tail) {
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
