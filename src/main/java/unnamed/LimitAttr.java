/*
 * Syntax node with a TreeNode1 between a first and a last token; accept hands itself to the
 * visitor.
 */
package unnamed;

public
class LimitAttr implements SyntaxNode
{
public TokenRef first;
public TreeNode1 middle;
public TokenRef last;
    public
    LimitAttr(TokenRef first,TreeNode1 middle,TokenRef last)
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
