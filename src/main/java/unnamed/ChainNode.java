package unnamed;

/**
 * Operands joined by 25.
 */
public class ChainNode implements Node2 {

    public ComparisonExpr head;
    public StatementBlock tail;

    public ChainNode(ComparisonExpr head, StatementBlock tail) {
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
