/*
 * Syntax node holding a NodeVector between leading and trailing tokens.
 */
package unnamed;

public
class ShapeAmpAttr implements SyntaxNode {
    public TokenRef leading;
    public NodeVector middle;
    public TokenRef trailing;


    public ShapeAmpAttr(TokenRef leading, NodeVector middle, TokenRef trailing) {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }


    /**
     * Hands this node to the visitor; the children are not walked here.
     */
    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }

}
