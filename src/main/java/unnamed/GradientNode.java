package unnamed;

/**
 * Syntax node with an AtomHolder between leading and trailing tokens. accept calls
 * visitor.visit(this).
 */
public
class GradientNode implements SyntaxNode {
    public TokenRef leading;
    public AtomHolder middle;
    public TokenRef trailing;


    public GradientNode(TokenRef leading, AtomHolder middle,
                        TokenRef trailing) {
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
