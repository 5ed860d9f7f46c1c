package unnamed;

/**
 * The <oversamp> attribute: its open tag, the value and its close tag.
 */
public class OversampAttr implements SyntaxNode {
    public TokenRef leading;
    public ChainNode4 middle;
    public TokenRef trailing;

    /**
     * @param leading  the open tag
     * @param middle   the value
     * @param trailing the close tag
     */
    public OversampAttr(TokenRef leading, ChainNode4 middle, TokenRef trailing) {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }

    /**
     * Implements the visitor pattern for this node
     * by calling the visit method from the given visitor.
     *
     * @param visitor the visitor to visit this node
     */
    @Override
    public void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }
}
