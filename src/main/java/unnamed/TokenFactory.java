/*
 * Converts a linked chain of TokenNodes into one TokenRef for the first token, with each later
 * token as a child in reverse order: for A→B→C, A's children are C then B.
 */
package unnamed;

import java.util.Vector;

public class TokenFactory
{
    
    public static TokenRef build(TokenNode t)
    {
	// kind, lineNo and colNo go to id, line and column, while startPos and endPos land in flags
	// and extra; interning lets equal texts share one String.
	TokenRef result = new TokenRef(t.text.intern(),
	t.kind,t.lineNo,t.colNo,t.startPos,t.endPos);
	if (t.next == null) {
	    return result;
	}
	TokenNode nex = t;
	Vector followers = new Vector();
	while (t.next != null) {
	    t = t.next;
	    followers.addElement(new TokenRef(t.text.intern(),
		t.kind,t.lineNo,t.colNo,t.startPos,t.endPos));
	}
	// following tokens become children of the first, last one first
	for (int i = followers.size()-1; i >= 0; i--) { 
	    result.addChild( (TokenRef) followers.elementAt(i) );
	}
	result.trimChildren();
	return result;
    }
}
