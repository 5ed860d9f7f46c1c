package unnamed;

/**
 * Node wrapping a Literal so that the literal
 * can stand as an expression
 */
public class LiteralExpr implements SyntaxNode {
    public Literal literal;

    /**
     * Construct a new expression of the given Literal
     *
     * @param literal the wrapped literal
     */
    public LiteralExpr(Literal literal) {
        this.literal = literal;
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
