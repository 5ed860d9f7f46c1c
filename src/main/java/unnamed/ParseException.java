package unnamed;

/**
 * Thrown by the parsers (GrammarParser, ArrayGrammarParser) when the input does not match the
 * grammar. The message names the rejected token and gives "line N, column M", which
 * PulseSequenceElement.reportParseError reads back.
 */
public class ParseException extends Exception
{
    /**
     * The kinds expected at the point of failure, each as a one-token sequence.
     */
    public int[][] expectedTokenSequences;
    public String[] tokenImage;
    public int line = -1;
    public int column = -1;
    public String encountered;

    public ParseException()
    {
        super();
    }

    /**
     * The rejected token is current.next (current is the last matched one).
     */
    public ParseException(Token current, int[][] expected, String[] images)
    {
        super();
        expectedTokenSequences = expected;
        tokenImage = images;
        Token bad = (current.next != null) ? current.next : current;
        encountered = bad.kind == 0 ? images[0] : bad.name;
        line = bad.start;
        column = bad.stop;
    }

    public ParseException(TokenNode current, int[][] expected, String[] images)
    {
        super();
        expectedTokenSequences = expected;
        tokenImage = images;
        TokenNode bad = (current.next != null) ? current.next : current;
        encountered = bad.kind == 0 ? images[0] : bad.text;
        line = bad.lineNo;
        column = bad.colNo;
    }

    public String getMessage()
    {
        if (expectedTokenSequences == null)
            return super.getMessage();
        return message(encountered, line, column, expectedTokenSequences, tokenImage);
    }

    /**
     * The message of a parse failure; ParseException2 builds its own here too.
     */
    static String message(String encountered, int line, int column,
                          int[][] expectedTokenSequences, String[] tokenImage)
    {
        StringBuffer buf = new StringBuffer("Encountered \"");
        buf.append(encountered);
        buf.append("\" at line ");
        buf.append(line);
        buf.append(", column ");
        buf.append(column);
        buf.append(".");
        if (expectedTokenSequences.length == 1)
            buf.append("\nWas expecting:\n");
        else
            buf.append("\nWas expecting one of:\n");
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            buf.append("    ");
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                buf.append(tokenImage[expectedTokenSequences[i][j]]);
                buf.append(' ');
            }
            buf.append("...\n");
        }
        return buf.toString();
    }
}
