/*
 * Parses array strings with ArrayGrammarParser and prints the tree with a visitor: each top-level
 * group in brackets, each name padded by spaces, and nested parentheses flattened into their
 * group. Errors are checked through the token, line and column in the ParseException message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;

import org.junit.Test;

public class ArrayGrammarParserTest {

    private static RootNode parse(String src) throws ParseException {
        return new ArrayGrammarParser(new ByteArrayInputStream(src.getBytes())).parseRoot();
    }

    /**
     * Prints each top-level group in brackets, with the names that step together inside it.
     */
    private static class Printer implements ArrayVisitor {
        StringBuffer out = new StringBuffer();

        public void visit(RootNode n) {
            // Choice 0 is the form holding the body; any other choice, such as a bare newline,
            // prints nothing.
            if (n.choice.count == 0) ((BodyNode) ((Pair) n.choice.node).get(0)).accept(this);
        }
        public void visit(BodyNode n) {
            out.append('[');
            n.first.accept(this);
            for (Enumeration e = n.rest.elements(); e.hasMoreElements(); ) {
                out.append("][");
                ((GroupNode) ((Pair) e.nextElement()).get(1)).accept(this);
            }
            out.append(']');
        }
        public void visit(TailNode n) {
            n.first.accept(this);
            for (Enumeration e = n.rest.elements(); e.hasMoreElements(); )
                ((GroupNode) ((Pair) e.nextElement()).get(1)).accept(this);
        }
        public void visit(GroupNode n) {
            // Choice 0 is a single name; otherwise element 1 of the pair is the list between the
            // parentheses.
            if (n.choice.count == 0) out.append(' ').append(((TokenRef) n.choice.node).name).append(' ');
            else ((TailNode) ((Pair) n.choice.node).get(1)).accept(this);
        }
    }

    private static String print(String src) throws ParseException {
        Printer p = new Printer();
        parse(src).accept(p);
        return p.out.toString();
    }

    @Test
    public void topLevelGroupsAreDimensionsInOrderAndParenthesesJoinNames() throws ParseException {
        assertEquals("[ d2 ][ p1  pw ][ nt ]", print("d2,(p1,pw),nt\n"));
        // Each name gets its own padding, hence two spaces between joined names; blanks and tabs
        // are dropped, and the nesting is flattened into one group.
        assertEquals("[ a ][ b  c  d ]", print(" a ,\t((b, c), d)\n"));
    }

    @Test
    public void newlineAloneGivesNoGroups() throws ParseException {
        assertEquals("", print("\n"));
    }

    @Test
    public void malformedStringReportsLineAndColumn() {
        try {
            parse("d2,,nt\n");
            fail("no ParseException");
        } catch (ParseException e) {
            // The second comma is the 4th character of "d2,,nt", so the parser stops there.
            assertTrue(e.getMessage(), e.getMessage().contains("\",\" at line 1, column 4."));
        }
    }

    @Test
    public void unknownCharacterIsRejectedWhereItStands() {
        try {
            parse("d2,(p1;pw)\n");
            fail("no ParseException");
        } catch (ParseException e) {
            // The semicolon is column 7 of "d2,(p1;pw)"; the lexer returns it as an unknown token,
            // which the parser rejects.
            assertTrue(e.getMessage(), e.getMessage().contains("\";\" at line 1, column 7."));
        }
    }
}
