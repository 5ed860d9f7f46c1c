package unnamed;

/**
 * One token from GrammarTokenManager. name is the image; start and stop are the line and column
 * of its first char, first and last those of its last char. next links the tokens the parser has
 * fetched so far.
 */
public class Token {
    public int kind;
    public String name;
    public int start;
    public int stop;
    public int first;
    public int last;
    public Token next;

    public String toString() {
        return name;
    }
}
