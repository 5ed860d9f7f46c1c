/*
 * Checks GrammarParser on in-memory source: binary precedence, through a printer that brackets
 * each level, the kind tag each top-level statement gets, the token kinds of literals with
 * comments skipped, and the position of a syntax error. parse casts the result of parseRoot to
 * CompilationUnit, and print walks it with a new Printer and returns the text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class GrammarParserTest {

    private static CompilationUnit parse(String src) throws ParseException {
        return (CompilationUnit)new GrammarParser(new ByteArrayInputStream(src.getBytes())).parseRoot();
    }

    /**
     * Prints the tokens, bracketing every binary level that holds more than one operand.
     */
    private static class Printer extends ExprWalker {
        StringBuffer out = new StringBuffer();

        /**
         * A level whose tail has no children holds a single operand, so it prints no brackets and
         * the expression passes down through it unmarked.
         */
        void open(StatementBlock tail) { if (tail.hasChildren()) out.append("( "); }
        void close(StatementBlock tail) { if (tail.hasChildren()) out.append(") "); }

        public void visit(NamedNode n) { out.append(n.name).append(' '); }
        /**
         * At this level the tail sits in the field named statements rather than tail.
         */
        public void visit(ConditionalOrExpr v) { open(v.statements); super.visit(v); close(v.statements); }
        public void visit(ConditionalAndExpr v) { open(v.tail); super.visit(v); close(v.tail); }
        public void visit(InclusiveOrExpr v) { open(v.tail); super.visit(v); close(v.tail); }
        public void visit(ExclusiveOrExpr v) { open(v.tail); super.visit(v); close(v.tail); }
        public void visit(AndExpr v) { open(v.tail); super.visit(v); close(v.tail); }
        public void visit(EqualityExpr v) { open(v.tail); super.visit(v); close(v.tail); }
        public void visit(RelationalExpr v) { open(v.tail); super.visit(v); close(v.tail); }
        public void visit(AdditiveExpr v) { open(v.tail); super.visit(v); close(v.tail); }
        public void visit(MultiplicativeExpr v) { open(v.tail); super.visit(v); close(v.tail); }
    }

    private static String print(String src) throws ParseException {
        Printer p = new Printer();
        parse(src).accept(p);
        return p.out.toString();
    }

    @Test
    public void binaryLevelsBindFromLoosestToTightest() throws ParseException {
        assertEquals("x = ( a || ( b && ( c | ( d ^ ( e & ( f == ( g < ( h + ( i * j ) ) ) ) ) ) ) ) ) ;  ",
                     print("x = a || b && c | d ^ e & f == g < h + i * j;"));
        // The additive level holds a * b, c and -d in a single tail, so the chain gets one pair of
        // brackets; the unary -d is printed as two tokens with no brackets.
        assertEquals("x = ( ( a * b ) - c - - d ) ;  ", print("x = a * b - c - -d;"));
    }

    @Test
    public void eachStatementFormGetsItsTag() throws ParseException {
        CompilationUnit root = parse(
            "int i = 0, j[][];\n"
            + "for (i = 0; i < 3; i = i + 1) pulse(1);\n"
            + "while (i) ;\n"
            + "if (i) { } else delay(2);\n"
            + "parallel pulse(1); delay(2); endparallel\n"
            + "top: ;\n"
            + "parse(\"f\")\n"
            + "sequence(\"s2pul\")\n"
            + "array(\"d1\") delay(d1);\n"
            + "{ }\n"
            + ";\n"
            + "delay(d1, 2);\n");
        Vector tags = new Vector();
        // An item of kind 0 is a declaration; any other item holds a GroupExpr whose group kind is
        // the tag being checked.
        for (Enumeration e = root.items.elements(); e.hasMoreElements();) {
            CountedNode item = (CountedNode)e.nextElement();
            tags.addElement(item.kind == 0 ? "decl" : "" + ((GroupExpr)item.value).group.kind);
        }
        // In source order: declaration, for 6, while 5, if 4, parallel 10, label 1, parse 8,
        // sequence 7, array 9, block 2, empty statement 0, call 3.
        assertEquals("[decl, 6, 5, 4, 10, 1, 8, 7, 9, 2, 0, 3]", tags.toString());
    }

    @Test
    public void literalsAndCommentsAreTokenized() throws ParseException {
        final Vector seen = new Vector();
        // In Java source, the escapes give the parser the string literal "s\"t", with an escaped
        // quote inside.
        parse("// line comment\nx = 0x1F + 017 /* block\ncomment */ + 1.5e3 + 'c' + \"s\\\"t\" + TRUE;")
            .accept(new ExprWalker() {
                public void visit(ExpressionNode v) {
                    // For kind 2 the test records the kind of the BooleanLiteral's own token; for
                    // all other kinds it records the token text as written, so 0x1F and 017 keep
                    // their form.
                    Object text = v.token.kind == 2 ? "" + ((BooleanLiteral)v.token.value).token.kind : v.token.value;
                    seen.addElement(v.token.kind + ":" + text);
                }
            });
        // Hex and octal integers both come out as kind 0, the float as 1, the char as 4, the
        // string as 3, and TRUE as 2 holding kind 2.
        assertEquals("[0:0x1F, 0:017, 1:1.5e3, 4:'c', 3:\"s\\\"t\", 2:2]", seen.toString());
    }

    @Test
    public void syntaxErrorGivesLineAndColumn() {
        try {
            parse("int x = 3;\n  y = (2 + ;");
            fail("no ParseException");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("line 2, column 12") >= 0);
        }
    }
}
