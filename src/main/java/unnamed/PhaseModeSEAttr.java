/*
 * Keeps a WrappedNodeQ between a leading and a trailing TokenRef as a syntax-tree node; accept
 * passes it to the NodeVisitor2 overload for this type.
 */
package unnamed;

public
class PhaseModeSEAttr implements SyntaxNode {
    public TokenRef leading;
    public WrappedNodeQ middle;
    public TokenRef trailing;


    public PhaseModeSEAttr(TokenRef leading, WrappedNodeQ middle, TokenRef trailing) {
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
