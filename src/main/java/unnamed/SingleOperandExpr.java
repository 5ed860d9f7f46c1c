package unnamed;

/**
 * Node representing an expression consisting of a single operand
 */
public class SingleOperandExpr implements SyntaxNode {
    public WrappedNode operand;

    /**
     * Construct a new expression consisting of a single operand
     *
     * @param operand The operand
     */
    public SingleOperandExpr(WrappedNode operand) {
        this.operand = operand;
    }

    /**
     * Implements the visitor pattern for this node
     * by calling the visit method from the given visitor.
     *
     * @param visitor the visitor to visit this node
     */
    public void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }
}
