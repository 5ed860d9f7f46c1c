package unnamed;

/**
 * Syntax node with a SingleNode between two tokens. accept dispatches to the visitor.
 */
public
class PhaseTableNameAttr implements SyntaxNode {
    public TokenRef leading;
    public SingleNode middle;
    public TokenRef trailing;


    public PhaseTableNameAttr(TokenRef leading, SingleNode middle, TokenRef trailing) {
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
