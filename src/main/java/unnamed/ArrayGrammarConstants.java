package unnamed;

/**
 * Token kinds and their images for ArrayGrammarParser and its lexer TokenSource.
 */
public interface ArrayGrammarConstants
{
    int EOF = 0;
    int EOL = 4;
    int IDENTIFIER = 11;
    /**
     * A character that no rule matches; the parser never expects it.
     */
    int UNKNOWN = 12;
    int COMMA = 13;
    int LPAREN = 14;
    int RPAREN = 15;

    String[] tokenImages = {
        "<EOF>",
        "\" \"",
        "\"\\t\"",
        "\"\\r\"",
        "\"\\n\"",
        "\"\\f\"",
        "<LETTER>",
        "<DIGIT>",
        "\"_\"",
        "<NAMECHAR>",
        "<BLANK>",
        "<IDENTIFIER>",
        "<UNKNOWN>",
        "\",\"",
        "\"(\"",
        "\")\"",
    };
}
