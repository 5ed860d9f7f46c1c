package unnamed;

/**
 * Operands joined by 26.
 */
public class JoinClause implements Node2 {

    public OrderByClause head;
    public StatementBlock tail;

    public JoinClause(OrderByClause head, StatementBlock tail) {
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
