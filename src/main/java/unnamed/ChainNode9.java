/*
 * Syntax node pairing a TokenRef with a NodeList; accept passes only this node to the visitor.
 */
package unnamed;

public
class ChainNode9 implements SyntaxNode
{
public TokenRef child;
public NodeList list;
    public
    ChainNode9(TokenRef child,NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
