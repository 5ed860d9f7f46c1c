/*
 * Checks that GrammarParser2 turns a sequence file into a tree whose walk meets statements,
 * elements and attributes in document order, and that an unclosed block comment reaches the caller
 * as ParseException2 with its position. The string form of parse wraps the source bytes in a
 * stream and hands them to the stream form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class GrammarParser2Test {

    /**
     * Each call builds a new parser, so no parser state carries from one test to the next.
     */
    private static SyntaxNode parse(InputStream in) throws ParseException2 {
        return new GrammarParser2(in).parseTerminatedList();
    }

    private static SyntaxNode parse(String src) throws ParseException2 {
        return parse(new ByteArrayInputStream(src.getBytes()));
    }

    /**
     * Notes the statements, elements and attributes in the order the walker reaches them.
     */
    private static class Recorder extends TreeWalker {
        /**
         * Each visit appends one word and a space, which is why the expected walk string ends in a
         * space.
         */
        StringBuffer out = new StringBuffer();

        void note(String s) { out.append(s).append(' '); }

        /**
         * Each visit notes its word before calling super.visit, so a parent is noted before what
         * lies under it, as in "channel chanId cyclops limit".
         */
        public void visit(ExprNodeD n) { note("decl"); super.visit(n); }
        public void visit(ExprNodeF n) { note("assign"); super.visit(n); }
        public void visit(SubexprNode n) { note("call"); super.visit(n); }
        public void visit(NodeKj n) { note("if"); super.visit(n); }
        public void visit(RegexSpec n) { note("while"); super.visit(n); }
        public void visit(QuantifierNode n) { note("for"); super.visit(n); }
        public void visit(NodeLs n) { note("channel"); super.visit(n); }
        public void visit(RegexNode n) { note("psgDelay"); super.visit(n); }
        public void visit(BlockNode n) { note("psgAcquire"); super.visit(n); }
        public void visit(ChanIdAttr n) { note("chanId"); super.visit(n); }
        public void visit(CyclopsAttr n) { note("cyclops"); super.visit(n); }
        public void visit(LimitAttr n) { note("limit"); super.visit(n); }
        /**
         * The label text itself may hold spaces, as "label=relaxation delay" does in the expected
         * string, so the output cannot be split into nodes by spaces.
         */
        public void visit(TreeNode0 n) { note("label=" + n.value.node); super.visit(n); }
        public void visit(ValueAttr n) { note("value"); super.visit(n); }
        public void visit(PtsAttr n) { note("pts"); super.visit(n); }
    }

    @Test
    public void exampleParsesIntoStatementsElementsAndAttributes() throws ParseException2 {
        Recorder r = new Recorder();
        // The sequence file is read from the test classpath.
        parse(getClass().getResourceAsStream("/psg/example.psg")).accept(r);
        assertEquals("decl decl decl assign channel chanId cyclops limit"
                     + " psgDelay label=relaxation delay value if call call while assign"
                     + " for assign assign psgAcquire pts ", r.out.toString());
    }

    @Test
    public void lexicalErrorReachesTheCallerAsParseException2() {
        try {
            parse("int n = 3;\n/* never closed\n");
            fail("no ParseException2");
        } catch (ParseException2 e) {
            // The message is also passed as the assertion text, so a failure shows the position
            // that was reported.
            assertTrue(e.getMessage(), e.getMessage().indexOf("line 3, column 0") >= 0);
        }
    }
}
