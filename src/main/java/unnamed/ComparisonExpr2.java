package unnamed;

/**
 * Node holding a left operand, an operator and a right operand
 */
public class ComparisonExpr2 implements SyntaxNode {
    public TokenRef left;
    public ChainNode4 operator;
    public TokenRef right;

    /**
     * Construct a new node from the given operands and operator
     *
     * @param left     The left operand
     * @param operator The operator
     * @param right    The right operand
     */
    public ComparisonExpr2(TokenRef left, ChainNode4 operator, TokenRef right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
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
