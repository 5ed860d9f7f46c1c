package unnamed;

/**
 * Node holding two operands joined by an operator
 */
public class TernaryExpr implements SyntaxNode {
    public TokenRef condition;
    public ChainNode4 operator;
    public TokenRef operand;

    /**
     * Construct a new node from the given operands and operator
     *
     * @param condition the first operand
     * @param operator  the operator
     * @param operand   the second operand
     */
    public TernaryExpr(TokenRef condition, ChainNode4 operator, TokenRef operand) {
        this.condition = condition;
        this.operator = operator;
        this.operand = operand;
    }

    /**
     * Implements the visitor pattern for this node
     * by calling the visit method from the given visitor.
     *
     * @param visitor the visitor to visit this node
     */
    @Override
    public void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }
}
