/*
 * Parse-tree node for an integerVar element: its tokens and the single value node between them,
 * read by a NodeVisitor2.
 */
package unnamed;

/**
 * Attribute "integerVar" written with a bare word: "<" "integerVar" ">" value "</" "integerVar" ">".
 */
public
class IntegerVarAttr implements SyntaxNode
{
public TokenRef startToken;
public TokenRef nameToken;
public TokenRef openEnd;
/**
 * A SingleNode rather than the ExprNodeF that incrFor and initFor hold.
 */
public SingleNode value;
public TokenRef closeStart;
public TokenRef closeName;
public TokenRef closeEnd;
    public
    IntegerVarAttr(TokenRef startToken,TokenRef nameToken,TokenRef openEnd,SingleNode value,TokenRef closeStart,TokenRef closeName,TokenRef closeEnd)
    {
	this.startToken = startToken;
	this.nameToken = nameToken;
	this.openEnd = openEnd;
	this.value = value;
	this.closeStart = closeStart;
	this.closeName = closeName;
	this.closeEnd = closeEnd;
    }
    
    public void accept(NodeVisitor2 v)
    {
	// Dispatch only; the visitor reads the fields itself.
	v.visit(this);
    }
}
