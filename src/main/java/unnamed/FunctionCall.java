package unnamed;

/**
 * A head followed by any number of 48 primary 49 suffixes.
 */
public class FunctionCall implements Node2 {

    public PrimaryExpr head;
    public StatementBlock suffixes;

    public FunctionCall(PrimaryExpr head, StatementBlock suffixes) {
        this.head = head;
        this.suffixes = suffixes;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
