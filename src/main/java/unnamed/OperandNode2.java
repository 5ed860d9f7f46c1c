package unnamed;

/**
 * Operands joined by 28 or 29; each tail entry is a CountedNode tagged 0 or 1.
 */
public class OperandNode2 implements Node2 {

    public ComparisonNode head;
    public StatementBlock tail;

    public OperandNode2(ComparisonNode head, StatementBlock tail) {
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
