/*
 * Syntax node holding a parsed Choice; accept dispatches it to the NodeVisitor2 visit overload.
 */
package unnamed;

public
class CatchNode implements SyntaxNode {
    public Choice content;

    public CatchNode(Choice content) {
        this.content = content;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }

}
