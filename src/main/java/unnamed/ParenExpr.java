package unnamed;

/**
 * Node wrapping a single choice node
 */
public class ParenExpr implements SyntaxNode {
    public WrappedNode choice;

    /**
     * Construct a new expression around a choice
     *
     * @param choice The wrapped choice
     */
    public ParenExpr(WrappedNode choice) {
        this.choice = choice;
    }

    /**
     * Implements the visitor pattern for this node
     * by calling the visit method from the given visitor.
     *
     * @param visitor the visitor to visit this node
     */
    public void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }
}
