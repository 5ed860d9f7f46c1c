package unnamed;

/**
 * Operands joined by 23.
 */
public class ComparisonExpr implements Node2 {

    public OperandNode2 head;
    public StatementBlock tail;

    public ComparisonExpr(OperandNode2 head, StatementBlock tail) {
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
