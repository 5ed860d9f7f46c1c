/*
 * Holds a WrappedNodeS value between a leading and a trailing token, and accept hands the node to
 * a NodeVisitor2.
 */
package unnamed;

public
class OutstreamAttr implements SyntaxNode {
    public TokenRef leading;
    public WrappedNodeS middle;
    public TokenRef trailing;

    public OutstreamAttr(TokenRef leading, WrappedNodeS middle,
                         TokenRef trailing) {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        // The static type of this picks the visitor's OutstreamAttr overload.
        visitor.visit(this);
    }

}
