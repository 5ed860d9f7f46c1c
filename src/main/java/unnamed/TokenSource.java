package unnamed;

import java.io.IOException;

/**
 * Lexer of the array parameter string read by ArrayGrammarParser. Blanks, tabs, carriage returns
 * and form feeds are skipped. A newline is kind 4, a name of letters, digits and '_' kind 11,
 * ',' 13, '(' 14, ')' 15, and the end of input kind 0. Any other character comes back as one
 * kind 12 token, which no rule accepts, so the parser reports it with its line and column.
 */
public class TokenSource implements ArrayGrammarConstants
{
    public CharStreamBuffer charStream;
    public char curChar;

    public TokenSource(CharStreamBuffer charStream)
    {
        this.charStream = charStream;
    }

    public TokenNode nextToken()
    {
        int kind;
        try
        {
            curChar = charStream.beginToken();
            while (curChar == ' ' || curChar == '\t' || curChar == '\r' || curChar == '\f')
                curChar = charStream.beginToken();
        } catch (IOException e)
        {
            // End of input: an empty kind 0 token.
            TokenNode eof = makeToken(EOF);
            eof.text = "";
            return eof;
        }
        if (isNameChar(curChar))
        {
            kind = IDENTIFIER;
            try
            {
                while (isNameChar(curChar = charStream.readChar()))
                    ;
                charStream.backup(1);
            } catch (IOException e)
            {
                // The name ends the input; nothing was read past it.
            }
        }
        else if (curChar == '\n')
            kind = EOL;
        else if (curChar == ',')
            kind = COMMA;
        else if (curChar == '(')
            kind = LPAREN;
        else if (curChar == ')')
            kind = RPAREN;
        else
            kind = UNKNOWN;
        TokenNode t = makeToken(kind);
        t.text = charStream.getImage();
        return t;
    }

    private TokenNode makeToken(int kind)
    {
        TokenNode t = TokenNode.create(kind);
        t.kind = kind;
        t.lineNo = charStream.getBeginLine();
        t.colNo = charStream.getBeginColumn();
        t.startPos = charStream.getEndLine();
        t.endPos = charStream.getEndColumn();
        return t;
    }

    private static boolean isNameChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
