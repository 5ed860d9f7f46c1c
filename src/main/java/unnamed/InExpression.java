package unnamed;

/**
 * Operands joined by 20, 21 or 22; each tail entry is a CountedNode tagged 0 to 2.
 */
public class InExpression implements Node2 {

    public ColumnDefinition head;
    public StatementBlock tail;

    public InExpression(ColumnDefinition head, StatementBlock tail) {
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
