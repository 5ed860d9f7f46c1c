package unnamed;

/**
 * Syntax node with an AtomHolder between two tokens. accept dispatches to the visitor.
 */
public
class PulseNode implements SyntaxNode {
    public TokenRef leading;
    public AtomHolder middle;
    public TokenRef trailing;


    public PulseNode(TokenRef leading, AtomHolder middle, TokenRef trailing) {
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
