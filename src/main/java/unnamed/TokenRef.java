/*
 * Token node carrying its text and four integer positions, with an optional child list that
 * TokenFactory fills with the tokens that followed it.
 */
package unnamed;

import java.util.Vector;

public
class TokenRef implements SyntaxNode
{
    public String name;
    public int id;
    public int line;
    public int column;
    public int flags;
    public int extra;

    public Vector children;


    public
    TokenRef(String name)
    {
	// A name-only token gets -1 in every numeric field.
	this(name,-1,-1,-1,-1,-1);
    }
    
    public
    TokenRef(String s, int id, int la, int ra, int flags, int extra)
    {
	name = s;
	children = null;
	this.id = id;
	line = la;
	column = ra;
	this.flags = flags;
	this.extra = extra;
	
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }

    public
    void addChild(TokenRef child)
    {
	// children stays null until the first child is added, so readers must check for null.
	if (children == null) {
	    children = new Vector();
	    
	}
	children.addElement(child);
    }
    
    public
    String toString()
    {
	return name;
    }

    public
    void trimChildren()
    {
	if (children == null) {
	    return;
	}
	children.trimToSize();
    }
}
