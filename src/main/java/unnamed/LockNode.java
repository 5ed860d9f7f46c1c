package unnamed;

/**
 * Wraps a single Choice. accept selects the visitor overload for this class.
 */
public
class LockNode implements SyntaxNode {
    public Choice content;

    public LockNode(Choice content) {
        this.content = content;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }


}
