/*
 * Syntax node with an ExprNodeR between a leading and a trailing token.
 */
package unnamed;

public
class TypeAttr implements SyntaxNode {
    public TokenRef leading;
    public ExprNodeR middle;
    public TokenRef trailing;

    public TypeAttr(TokenRef leading, ExprNodeR middle, TokenRef trailing)  {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }

    @Override
    public
    void accept(NodeVisitor2 visitor) {
        // visit receives the node; its three fields are not visited here.
        visitor.visit(this);
    }
}
