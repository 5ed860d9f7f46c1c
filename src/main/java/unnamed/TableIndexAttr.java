/*
 * Syntax node with a WrappedNodeS between a leading and a trailing token, set by the constructor.
 */
package unnamed;

public
class TableIndexAttr implements SyntaxNode {
    public TokenRef leading;
    public WrappedNodeS middle;
    public TokenRef trailing;


    public TableIndexAttr(TokenRef leading, WrappedNodeS middle,TokenRef trailing) {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        // Dispatch passes this node whole to visit, leaving its three fields unvisited here.
        visitor.visit(this);
    }

}
