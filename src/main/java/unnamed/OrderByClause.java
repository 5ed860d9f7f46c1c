package unnamed;

/**
 * Operands joined by 24.
 */
public class OrderByClause implements Node2 {

    public ChainNode head;
    public StatementBlock tail;

    public OrderByClause(ChainNode head, StatementBlock tail) {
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
