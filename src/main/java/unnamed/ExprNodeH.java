/*
 * Syntax node wrapping a single Choice; accept hands it to the visitor's matching visit.
 */
package unnamed;

public
class ExprNodeH implements SyntaxNode {
    public Choice child;
    public ExprNodeH(Choice c) {
        child = c;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }

}
