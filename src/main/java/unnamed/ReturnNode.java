/*
 * Syntax node holding a single TokenRef; accept dispatches it to the NodeVisitor2 visit overload.
 */
package unnamed;

public
class ReturnNode implements SyntaxNode {
    public TokenRef text;


    public ReturnNode(TokenRef text) {
        this.text = text;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }

}
