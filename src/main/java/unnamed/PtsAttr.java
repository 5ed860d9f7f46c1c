package unnamed;

/**
 * Syntax node with a ChainNode4 between two tokens. accept dispatches to the visitor.
 */
public
class PtsAttr implements SyntaxNode {
    public TokenRef leading;
    public ChainNode4 middle;
    public TokenRef trailing;


    public PtsAttr(TokenRef leading, ChainNode4 middle, TokenRef trailing) {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }

}
