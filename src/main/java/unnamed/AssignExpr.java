package unnamed;

/**
 * Node holding a target, an operator and a value
 */
public class AssignExpr implements SyntaxNode {
    public TokenRef target;
    public ChainNode4 operator;
    public TokenRef value;

    /**
     * Construct a new node from the given operands and operator
     *
     * @param target   The target operand
     * @param operator The operator
     * @param value    The value operand
     */
    public AssignExpr(TokenRef target, ChainNode4 operator, TokenRef value) {
        this.target = target;
        this.operator = operator;
        this.value = value;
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
