package unnamed;

/**
 * A comma-separated argument path: the first primary, then ArgumentList pairs of 46 and a primary.
 */
public class FormulaNode implements Node2 {

    public WrapperNode head;
    public StatementBlock args;

    public FormulaNode(WrapperNode head, StatementBlock args) {
        this.head = head;
        this.args = args;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
