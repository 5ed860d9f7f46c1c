/*
 * Mutable token record linked both ways through previous and next; create ignores kind and returns
 * a node whose fields are zero or null.
 */
package unnamed;

public class TokenNode
{

    public int kind;
    public String text;
    public int lineNo;
    public int colNo;
    public int startPos;
    public int endPos;
    public TokenNode previous;
    public TokenNode next;

    public static TokenNode create(int kind) {
        switch (kind) {
        default:
            return new TokenNode();
        }
    }
    public final String toString() {
        return text;
    }

    
}
