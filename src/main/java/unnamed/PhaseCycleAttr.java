/*
 * Keeps a DataNode between a leading and a trailing TokenRef as a syntax-tree node; accept passes
 * it to the matching NodeVisitor2 overload.
 */
package unnamed;

public
class PhaseCycleAttr implements SyntaxNode {
    public TokenRef leading;
    public DataNode middle;
    public TokenRef trailing;

    public PhaseCycleAttr(TokenRef leading, DataNode middle, TokenRef trailing) {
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
