package unnamed;

/**
 * Node holding a start operand, a separator and an end operand
 */
public class SliceExpr implements SyntaxNode {
    public TokenRef start;
    public ChainNode4 separator;
    public TokenRef end;

    /**
     * Construct a new node from the given operands and separator
     *
     * @param start     The starting node
     * @param separator The separator
     * @param end       The ending node
     */
    public SliceExpr(TokenRef start, ChainNode4 separator, TokenRef end) {
        this.start = start;
        this.separator = separator;
        this.end = end;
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
