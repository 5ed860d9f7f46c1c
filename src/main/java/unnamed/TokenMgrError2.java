/*
 * Builds the message of a lexical error from the position, the offending character (or end of
 * input) and the text read before it. Both are escaped, so control and non-ASCII characters show
 * as escapes.
 */
package unnamed;

/**
 * Raised by PsgTokenManager when no token matches the input. The message gives "line N, column
 * M" as ParseException2 does.
 */
public class TokenMgrError2 extends Error
{
    public TokenMgrError2(boolean eofSeen, int lexState, int line, int column,
                          String after, char cur, int reason)
    {
        super(lexicalError(eofSeen, lexState, line, column, after, cur));
    }

    protected static String lexicalError(boolean eofSeen, int lexState, int line, int column,
                                         String after, char cur)
    {
        return ("Lexical error at line " + line + ", column " + column + ".  Encountered: "
                + (eofSeen ? "<EOF> " : ("\"" + escape(String.valueOf(cur)) + "\"") + " (" + (int)cur + "), ")
                + "after : \"" + escape(after) + "\"");
    }

    protected static String escape(String str)
    {
        StringBuffer retval = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            switch (ch) {
            case '\b': retval.append("\\b"); break;
            case '\t': retval.append("\\t"); break;
            case '\n': retval.append("\\n"); break;
            case '\f': retval.append("\\f"); break;
            case '\r': retval.append("\\r"); break;
            case '\"': retval.append("\\\""); break;
            case '\'': retval.append("\\\'"); break;
            case '\\': retval.append("\\\\"); break;
            default:
                if (ch < 0x20 || ch > 0x7e) {
                    String s = "0000" + Integer.toString(ch, 16);
                    retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                } else {
                    retval.append(ch);
                }
            }
        }
        return retval.toString();
    }
}
