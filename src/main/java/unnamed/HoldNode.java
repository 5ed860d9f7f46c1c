package unnamed;

/**
 * Wraps a single Choice. accept selects the visitor overload for this class.
 */
public
class HoldNode implements SyntaxNode {
    public Choice content;

    public HoldNode(Choice content) {
        this.content = content;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }

}
