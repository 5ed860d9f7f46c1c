/*
 * Syntax node holding a NodeVector between a leading and a trailing token, each kept as the
 * constructor receives it.
 */
package unnamed;

public
class Id2Attr implements SyntaxNode {
    public TokenRef leading;
    public NodeVector middle;
    public TokenRef trailing;

    public Id2Attr(TokenRef leading, NodeVector middle,
                        TokenRef trailing) {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        // Double dispatch selects the visitor's visit overload for Id2Attr.
        visitor.visit(this);
    }

}
