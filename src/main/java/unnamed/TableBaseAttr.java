/*
 * Syntax node holding a HoldNode between a leading and a trailing token.
 */
package unnamed;

public
class TableBaseAttr implements SyntaxNode {
    public TokenRef leading;
    public HoldNode middle;
    public TokenRef trailing;


    public TableBaseAttr(TokenRef leading, HoldNode middle, TokenRef trailing) {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        // The node itself is passed; accept does not walk its fields.
        visitor.visit(this);
    }

}
