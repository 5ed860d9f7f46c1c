package unnamed;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Splits a .cps source into the tokens GrammarParser reads; the kinds are the indexes of
 * ParserConstants.tokenImage. White space and comments are skipped. A char that starts no token
 * comes back alone as kind 16, which no rule accepts, so the parser reports it with its line and
 * column. The end of the input is kind 0, repeated on every later call.
 */
public class GrammarTokenManager implements ParserConstants {
    public CharStreamBuffer input;
    public static Hashtable keywords = new Hashtable();

    static {
        String[] words = { "int", "boolean", "float", "Delay", "double", "String",
                           "true", "false", "TRUE", "FALSE", "if", "else", "while", "for",
                           "parse", "sequence", "array", "parallel", "endparallel" };
        int[] kinds = { 12, 13, 14, 15, 17, 45, 54, 55, 56, 57, 59, 60, 61, 62, 63, 64, 65, 66, 67 };
        for (int i = 0; i < words.length; i++)
            keywords.put(words[i], new Integer(kinds[i]));
    }

    public GrammarTokenManager(CharStreamBuffer stream) {
        input = stream;
    }

    /**
     * Reads one more char, or returns -1 at the end of the input.
     */
    private int read() {
        try {
            return input.readChar();
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Takes the next char if it is c; otherwise leaves it unread.
     */
    private boolean match(char c) {
        int n = read();
        if (n == c)
            return true;
        if (n != -1)
            input.backup(1);
        return false;
    }

    private Token makeToken(int kind) {
        Token t = new Token();
        t.kind = kind;
        t.name = input.getImage();
        t.start = input.getBeginLine();
        t.stop = input.getBeginColumn();
        t.first = input.getEndLine();
        t.last = input.getEndColumn();
        return t;
    }

    public Token getNextToken() {
        int c;
        while (true) {
            try {
                c = input.beginToken();
            } catch (IOException e) {
                Token t = new Token();
                t.kind = 0;
                t.name = "";
                t.start = t.first = input.getEndLine();
                t.stop = t.last = input.getEndColumn();
                return t;
            }
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f')
                continue;
            if (c == '/') {
                if (match('/')) {
                    do {
                        c = read();
                    } while (c != -1 && c != '\n' && c != '\r');
                    continue;
                }
                if (match('*')) {
                    int prev = 0;
                    while ((c = read()) != -1 && !(prev == '*' && c == '/'))
                        prev = c;
                    continue;
                }
            }
            break;
        }

        if (Character.isLetter((char)c) || c == '_' || c == '$') {
            while ((c = read()) != -1) {
                if (!(Character.isLetterOrDigit((char)c) || c == '_' || c == '$')) {
                    input.backup(1);
                    break;
                }
            }
            Token t = makeToken(68);
            Integer kind = (Integer)keywords.get(t.name);
            if (kind != null)
                t.kind = kind.intValue();
            return t;
        }
        if (c >= '0' && c <= '9')
            return makeToken(scanNumber(c));
        if (c == '.') {
            c = read();
            if (c >= '0' && c <= '9') {
                scanFraction();
                return makeToken(40);
            }
            if (c != -1)
                input.backup(1);
            return makeToken(16);
        }

        switch (c) {
            case '\'':
                c = read();
                if (c == '\\')
                    c = read();
                if (c == -1 || c == '\n' || c == '\r' || c == '\'' && input.getImage().length() == 2)
                    return makeToken(16);
                return makeToken(match('\'') ? 42 : 16);
            case '"':
                while ((c = read()) != '"') {
                    if (c == '\\')
                        c = read();
                    if (c == -1 || c == '\n' || c == '\r')
                        return makeToken(16);
                }
                return makeToken(43);
            case '+': return makeToken(18);
            case '-': return makeToken(19);
            case '*': return makeToken(20);
            case '/': return makeToken(21);
            case '%': return makeToken(22);
            case '&': return makeToken(match('&') ? 26 : 23);
            case '|': return makeToken(match('|') ? 27 : 24);
            case '^': return makeToken(25);
            case '=': return makeToken(match('=') ? 28 : 47);
            case '!': return makeToken(match('=') ? 29 : 34);
            case '>': return makeToken(match('=') ? 32 : 30);
            case '<': return makeToken(match('=') ? 33 : 31);
            case '~': return makeToken(35);
            case ';': return makeToken(44);
            case ',': return makeToken(46);
            case '[': return makeToken(48);
            case ']': return makeToken(49);
            case '{': return makeToken(50);
            case '}': return makeToken(51);
            case '(': return makeToken(52);
            case ')': return makeToken(53);
            case ':': return makeToken(58);
            default: return makeToken(16);
        }
    }

    /**
     * Decimal, 0x hex or leading-0 octal integers give 36; a fraction, an exponent or an f/d
     * suffix makes the number a floating literal, 40.
     */
    private int scanNumber(int first) {
        int c;
        if (first == '0') {
            c = read();
            if (c == 'x' || c == 'X') {
                while ((c = read()) != -1) {
                    if (Character.digit((char)c, 16) < 0) {
                        input.backup(1);
                        break;
                    }
                }
                return 36;
            }
            if (c != -1)
                input.backup(1);
        }
        while ((c = read()) >= '0' && c <= '9')
            ;
        if (c == '.') {
            scanFraction();
            return 40;
        }
        if (c != -1)
            input.backup(1);
        if (scanExponent() || match('f') || match('F') || match('d') || match('D'))
            return 40;
        return 36;
    }

    /**
     * The digits after the point, then an optional exponent and f/d suffix.
     */
    private void scanFraction() {
        int c;
        while ((c = read()) >= '0' && c <= '9')
            ;
        if (c != -1)
            input.backup(1);
        scanExponent();
        if (!(match('f') || match('F') || match('d')))
            match('D');
    }

    /**
     * e or E, an optional sign and at least one digit; anything shorter is left unread.
     */
    private boolean scanExponent() {
        int c = read();
        if (c != 'e' && c != 'E') {
            if (c != -1)
                input.backup(1);
            return false;
        }
        int taken = 1;
        c = read();
        if (c == '+' || c == '-') {
            taken++;
            c = read();
        }
        if (c < '0' || c > '9') {
            input.backup(c == -1 ? taken : taken + 1);
            return false;
        }
        while ((c = read()) >= '0' && c <= '9')
            ;
        if (c != -1)
            input.backup(1);
        return true;
    }
}
