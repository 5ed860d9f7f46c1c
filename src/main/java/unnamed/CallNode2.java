/*
 * Syntax node that pairs a command expression with its option list; accept hands the node to the
 * matching NodeVisitor2 visit overload.
 */
package unnamed;

public
class CallNode2 implements SyntaxNode {
    public ExprNodeX command;
    public NodeList options;

    public CallNode2(ExprNodeX command, NodeList options) {
        this.command = command;
        this.options = options;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }



}
