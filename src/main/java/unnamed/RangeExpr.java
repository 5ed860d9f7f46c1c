package unnamed;

/**
 * Node holding a lower operand, an operator and an upper operand
 */
public class RangeExpr implements SyntaxNode {
    public TokenRef lower;
    public ChainNode4 operator;
    public TokenRef upper;

    /**
     * Construct a new node from the given operands and operator
     *
     * @param lower    The lower operand
     * @param operator The operator
     * @param upper    The upper operand
     */
    public RangeExpr(TokenRef lower, ChainNode4 operator, TokenRef upper) {
        this.lower = lower;
        this.operator = operator;
        this.upper = upper;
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
