package unnamed;

/**
 * Node pairing a target list with an index
 */
public class IndexedExpr implements SyntaxNode {
    public NodeList target;
    public TokenRef index;

    /**
     * Construct a new indexed expression from the given target and given index
     *
     * @param target The target list
     * @param index  The index
     */
    public IndexedExpr(NodeList target, TokenRef index) {
        this.target = target;
        this.index = index;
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
