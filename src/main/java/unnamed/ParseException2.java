package unnamed;

/**
 * Thrown by GrammarParser2 when a .psg source does not match the grammar, or when the lexer
 * finds no token. The message names the rejected token and gives "line N, column M", which
 * PulseSequenceElement.reportParseError reads back.
 */
public class ParseException2 extends Exception
{
    /**
     * The kinds expected at the point of failure, each as a one-token sequence.
     */
    public int[][] expectedTokenSequences;
    public String[] tokenImage;
    public int line = -1;
    public int column = -1;
    public String encountered;

    public ParseException2(String message)
    {
        super(message);
    }

    /**
     * The rejected token is the one after current (the last matched one). Regular tokens are
     * chained through previous, as PsgTokenManager keeps next for the special tokens.
     */
    public ParseException2(Token2 current, int[][] expected, String[] images)
    {
        super();
        expectedTokenSequences = expected;
        tokenImage = images;
        TokenNode bad = (current.previous != null) ? current.previous : current;
        encountered = bad.kind == 0 ? images[0] : bad.text;
        line = bad.lineNo;
        column = bad.colNo;
    }

    public String getMessage()
    {
        if (expectedTokenSequences == null)
            return super.getMessage();
        return ParseException.message(encountered, line, column, expectedTokenSequences, tokenImage);
    }
}
