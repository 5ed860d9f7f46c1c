package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The code ElementCompiler and the console emit for loops and ifs, as GoCmdStep compiles them
 * (AcodeBuilder's blocks), and the builder's nesting rules. A jump word pair (hi, lo) counts from
 * the word after the opcode and its count.
 */
public class ElementCompilerTest {

    @Before
    public void clear() {
        MessageLog.clearMessages();
    }

    /** Lays the tree out in the order saveToFile writes it: each element and block to its offset. */
    static int layout(AcodeElem e, int at, Hashtable where, Vector order) {
        where.put(e, new Integer(at));
        order.addElement(e);
        if (!(e instanceof AcodeBlock))
            return at + e.cmd.getCount();
        AcodeBlock b = (AcodeBlock) e;
        at += b.getLength();
        for (Enumeration c = b.getChildren(); c.hasMoreElements();)
            at = layout((AcodeElem) c.nextElement(), at, where, order);
        return at + b.getPopSize();
    }

    /** Where the jump held in the 4-word stream at offset at lands. */
    static int target(int at, CmdStream jump) {
        int[] v = jump.getValues();
        return at + 2 + ((v[2] << 16) | (v[3] & 0xFFFF));
    }

    static int at(Hashtable where, AcodeElem e) {
        return ((Integer) where.get(e)).intValue();
    }

    static AcodeBlock block(Vector order, Class kind) {
        for (int i = 0; i < order.size(); i++)
            if (kind.isInstance(order.elementAt(i)))
                return (AcodeBlock) order.elementAt(i);
        throw new AssertionError("no " + kind.getName());
    }

    static AcodeElem child(AcodeBlock b, int i) {
        return (AcodeElem) b.children.elementAt(i);
    }

    /**
     * Catches a while whose condition is not evaluated again on each pass: the loop's back jump
     * must land on the first word of the condition (n > 0), and its exit jump after the loop.
     */
    @Test
    public void whileJumpsBackToItsCondition() throws Exception {
        AcodeBuilder code = new SequenceRun("psg",
                "int n = 3;\nwhile (n > 0) { delay(d1); n = n - 1; }\n", "").compile();
        Hashtable where = new Hashtable();
        Vector order = new Vector();
        int end = layout(code.head, 0, where, order);
        assertEquals(code.offset, end);
        WhileElement2 loop = (WhileElement2) block(order, WhileElement2.class);
        AcodeElem condition = (AcodeElem) order.elementAt(order.indexOf(loop) - 1);
        assertEquals("GT op", condition.name);
        assertEquals("delay_d1", child(loop, 0).name);
        int epilogue = end - loop.getPopSize();
        assertEquals(at(where, condition), target(epilogue, loop.epilogue));
        assertEquals(end, target(at(where, loop) + loop.flags, loop.prologue));
        assertEquals("[] []", SequenceRun.messages());
    }

    /**
     * Catches a for loop that does not count: its counter is zeroed before the loop, the loop
     * reads its condition from the table by that counter, the body ends by incrementing it, and
     * the back jump returns to the table read.
     */
    @Test
    public void forCountsThroughItsConditionTable() throws Exception {
        AcodeBuilder code = new SequenceRun("psg",
                "for (i = 0; i < 3; i = i + 1) { delay(d1); }\n", "").compile();
        Hashtable where = new Hashtable();
        Vector order = new Vector();
        int end = layout(code.head, 0, where, order);
        WhileElement2 loop = (WhileElement2) block(order, WhileElement2.class);
        int[] zero = ((AcodeElem) order.elementAt(order.indexOf(loop) - 1)).cmd.getValues();
        int counter = zero[4];
        assertEquals(201, zero[0]);
        int[] read = loop.values.getValues();
        assertEquals(22, read[0]);
        assertEquals(1, read[3]);
        assertEquals(counter, read[4]);
        int[] inc = child(loop, loop.children.size() - 1).cmd.getValues();
        assertArrayEquals(new int[] {200, 2, 2, counter}, java.util.Arrays.copyOf(inc, 4));
        assertEquals(at(where, loop), target(end - loop.getPopSize(), loop.epilogue));
        assertEquals(end, target(at(where, loop) + loop.flags, loop.prologue));
    }

    /**
     * Catches if/else offsets: a false condition jumps to the first word of the else body, and
     * the end of the then branch jumps past the else body.
     */
    @Test
    public void ifJumpsToItsElseAndThenBranchSkipsIt() throws Exception {
        AcodeBuilder code = new SequenceRun("psg",
                "if (d2 > 0.5) { delay(d1); } else { delay(p1); }\ndelay(pw);\n", "").compile();
        Hashtable where = new Hashtable();
        Vector order = new Vector();
        layout(code.head, 0, where, order);
        IfElement2 branch = (IfElement2) block(order, IfElement2.class);
        ElseElement2 otherwise = (ElseElement2) block(order, ElseElement2.class);
        assertSame(otherwise, child(branch, 1));
        assertEquals("delay_d1", child(branch, 0).name);
        AcodeElem elseBody = child(otherwise, 0);
        assertEquals("delay_p1", elseBody.name);
        AcodeElem after = (AcodeElem) order.elementAt(order.indexOf(elseBody) + 1);
        assertEquals("delay_pw", after.name);
        assertEquals(at(where, elseBody), target(at(where, branch) + branch.flags, branch.prologue));
        assertEquals(at(where, after), target(at(where, otherwise), otherwise.prologue));
    }

    /**
     * Catches an if on a run-time variable (v, set by an int assignment) that is not computed at
     * run time: the comparison must be emitted before the branch and read v, or the branch would
     * test a constant.
     */
    @Test
    public void ifOnARunTimeVariableComparesItAtRunTime() throws Exception {
        SequenceRun run = new SequenceRun("psg",
                "int v = 2;\nv = v + 1;\nif (v > 5) { delay(p1); }\n", "");
        AcodeBuilder code = run.compile();
        Hashtable where = new Hashtable();
        Vector order = new Vector();
        layout(code.head, 0, where, order);
        IfElement2 branch = (IfElement2) block(order, IfElement2.class);
        int v = run.exp.console.symbolTable.indexOf("v");
        boolean compared = false;
        for (int i = 0; i < order.indexOf(branch); i++) {
            AcodeElem e = (AcodeElem) order.elementAt(i);
            compared |= e.name.equals("GT op") && e.cmd.getValues()[3] == v;
        }
        assertTrue(compared);
        assertEquals("[] []", SequenceRun.messages());
    }

    /**
     * Catches the nesting rules of AcodeBuilder: a plain block adds no words, finish closes only
     * the innermost open block, a block left open is reported by flush, and closing more blocks
     * than were opened stops the run.
     */
    @Test
    public void buildNestsBlocksAndFinishClosesTheInnermost() throws Exception {
        AcodeBuilder code = new SequenceRun("psg", "", "").exp.console.codeGenerator;
        AcodeBlock top = code.current;
        int words = code.offset;
        code.addWhile(0);
        AcodeBlock loop = code.current;
        code.beginBlock();
        assertEquals(words + loop.getLength(), code.offset);
        code.finish();
        assertSame(loop, code.current);
        code.checkControlFlow();
        assertTrue(SequenceRun.keys(MessageLog.errors), SequenceRun.keys(MessageLog.errors).contains("ILLCNTLFLOWX"));
        code.finish();
        assertSame(top, code.current);
        assertEquals(words + loop.getLength() + loop.getPopSize(), code.offset);
        code.finish();
        assertSame(top, code.current);
        try {
            code.endBlock();
            throw new AssertionError("an unmatched end was accepted");
        } catch (ProcessingException e) {
            assertTrue(SequenceRun.keys(MessageLog.errors.subList(1, 2)).endsWith(" ILLCNTLFLOW]"));
        }
    }

    /**
     * Catches a code file whose header disagrees with its words: the size counts the words the
     * blocks write (prologues, epilogues, assignments), after the check value 21839.
     */
    @Test
    public void savedCodeFileHoldsTheWordsItsHeaderCounts() throws Exception {
        SequenceRun run = new SequenceRun("psg",
                "for (i = 0; i < 3; i = i + 1) { if (d2 > 0.5) { delay(d1); } }\n", "");
        AcodeBuilder code = run.compile();
        File file = new File(run.dir, "seq.Code");
        code.saveToFile(file.getPath());
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        assertEquals(file.length(), in.readInt());
        in.readInt();
        assertEquals(21839, in.readShort());
        assertEquals(code.offset * 2 + 10, file.length());
        in.close();
    }
}
