/*
 * Syntax node holding a NodeVector between two tokens; the visitor reads its public fields.
 */
package unnamed;

public
class PsiAttr implements SyntaxNode
{
public TokenRef first;
public NodeVector middle;
public TokenRef last;
    public
    PsiAttr(TokenRef first,NodeVector middle,TokenRef last)
    {
	this.first = first;
	this.middle = middle;
	this.last = last;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
