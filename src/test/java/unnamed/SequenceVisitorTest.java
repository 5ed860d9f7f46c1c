package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

import belvitor.ForElement;
import belvitor.IfElement;
import belvitor.ListElement;
import belvitor.SequenceElement;

/**
 * SequenceVisitor as Command.bindSequence runs it: each argument becomes a variable holding its
 * value for every array element and loop pass, indexed by the counters it depends on; arguments
 * that read run-time variables are refused or left to run time.
 */
public class SequenceVisitorTest {

    @Before
    public void clear() {
        MessageLog.clearMessages();
    }

    /** The elements of the sequence (below the root list, the array loops and the sequence). */
    static SequenceElement element(ListElement root, int index) {
        ListElement list = root;
        while (!(list instanceof belvitor.PulseSequenceElement))
            list = (ListElement) list.childIterator().next();
        Iterator it = list.childIterator();
        for (int i = 0; i < index; i++)
            it.next();
        return (SequenceElement) it.next();
    }

    static String children(SeqVariable v) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < v.getChildren().size(); i++)
            b.append(((SeqVariable) v.getChildren().get(i)).getName()).append(' ');
        return b.toString().trim();
    }

    /**
     * Catches a merge of the dimensions of two arrayed operands: d1 + d2 over array "d1,d2" holds
     * all four sums, d1's index varying fastest, indexed by both counters.
     */
    @Test
    public void anExpressionOverTwoArraysHoldsEveryCombination() throws Exception {
        ListElement root = new SequenceRun("psg", "delay(d1 + d2);\n",
                ServerHarness.rec("d1", "sec", 1, "1.0", "2.0") + ServerHarness.rec("d2", "sec", 1, "0.1", "0.2")
                + ServerHarness.rec("array", "none", 2, "d1,d2") + ServerHarness.rec("arraydim", "none", 1, "4")).bind();
        SeqVariable drt = ((Argument) element(root, 0).getDRT()).getVariable();
        assertEquals("[1.1, 2.1, 1.2, 2.2]", drt.getValues().toString());
        assertEquals("d1Index d2Index", children(drt));
    }

    /**
     * Catches a loop body bound outside its loop: p1 * (i + 1) holds one value per pass of i,
     * indexed by the loop's counter, and the loop's condition is true for the three passes only.
     */
    @Test
    public void aLoopBodyArgumentHoldsOneValuePerPass() throws Exception {
        ListElement root = new SequenceRun("psg",
                "for (i = 0; i < 3; i = i + 1) { delay(p1 * (i + 1)); }\n", "").bind();
        ForElement loop = (ForElement) element(root, 0);
        assertEquals("[true, true, true, false]", loop.getArg(1).getVariable().getValues().toString());
        SeqVariable drt = ((Argument) ((SequenceElement) loop.childIterator().next()).getDRT()).getVariable();
        for (int i = 0; i < 3; i++)
            assertEquals(20e-6 * (i + 1), drt.doubleValueAt(i), 1e-12);
        assertEquals(loop.getEndValue().getName(), children(drt));
    }

    /**
     * Catches a delay computed from a run-time variable (v, set by an int assignment): it cannot
     * be known before the run, so it is an error and the delay gets no value.
     */
    @Test
    public void aDelayReadingARunTimeVariableIsRefused() throws Exception {
        ListElement root = new SequenceRun("psg", "int v = 2;\nv = v + 1;\ndelay(v * 1e-3);\n", "").bind();
        assertEquals("[ERRORLOC, INVALIDRTVAR]", SequenceRun.keys(MessageLog.errors));
        assertNull(((Argument) element(root, 1).getDRT()).getVariable());
    }

    /**
     * Catches a condition mixing a run-time variable and a real parameter: it is warned about,
     * and left to run time (a complete placeholder, so the compiler computes it).
     */
    @Test
    public void aConditionMixingRunTimeAndRealValuesIsLeftToRunTime() throws Exception {
        ListElement root = new SequenceRun("psg",
                "int v = 2;\nv = v + 1;\nif (v > 1 && d2 > 0) { delay(p1); }\n", "").bind();
        assertEquals("[WARNLOC, RTVARTRUNC]", SequenceRun.keys(MessageLog.warnings));
        SeqVariable condition = ((IfElement) element(root, 1)).getArg(0).getVariable();
        assertTrue(condition.isComplete());
        assertEquals(3, condition.getType());
    }

    /** Catches the last shim name left unread: loadshims with one shim sets that shim. */
    @Test
    public void loadshimsSetsEachShimItNames() throws Exception {
        ListElement root = new SequenceRun("psg", "loadshims(12, \"z1\");\n",
                ServerHarness.rec("z1", "none", 1, "0")).bind();
        assertEquals("[]", SequenceRun.keys(MessageLog.errors));
        assertTrue(((ListElement) element(root, 0)).childIterator().hasNext());
    }

    /** Catches a table's index left short: table("t1", v, k) over three values counts k 0, 1, 2. */
    @Test
    public void aTableCountsItsIndexOverItsValues() throws Exception {
        ListElement root = new SequenceRun("psg",
                "double t1;\ndouble v[] = {0.5, 1.5, 2.5};\nint k = 0;\ntable(\"t1\", v, k);\n", "").bind();
        assertEquals("[0, 1, 2]", element(root, 0).getArg(2).getVariable().getValues().toString());
    }

    /** Catches a table, phase table or addDim with a wrong argument count that fails on null arguments. */
    @Test
    public void aWrongArgumentCountIsReportedAndStopsTheRun() throws Exception {
        String[] sources = { "table(\"t1\");\n", "phaseTable(\"t1\");\n", "addDim(1);\n" };
        for (int i = 0; i < sources.length; i++) {
            MessageLog.clearMessages();
            try {
                new SequenceRun("psg", sources[i], "").bind();
                assertTrue(sources[i], false);
            } catch (ProcessingException e) {
                assertTrue(SequenceRun.keys(MessageLog.errors).startsWith("[ERRORLOC, INVALIDNUMARGS"));
            }
        }
    }
}
