/*
 * Each test builds an experiment from parameter records plus an array string, expands it into a
 * root list, and inspects the nested loops: each holds one counter, its count and the names
 * stepping together. Sizes here are d2 2, p1 and pw 3, nt 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import belvitor.ArrayElement;
import belvitor.ListElement;
import belvitor.ParseArrayElement;

/**
 * The array parameter as ParseArrayElement expands it (ScopeStack, ArrayBuilder, the start
 * indices): one nested ArrayElement per top-level group, outermost first, over the parameters as
 * NewParms loads them.
 */
public class ArrayExpansionTest {

    /**
     * p1 and pw both have three values, so they can share one loop of count 3.
     */
    static final String ARRAYED = ServerHarness.rec("d2", "sec", 1, "0.1", "0.2")
        + ServerHarness.rec("p1", "usec", 1, "1", "2", "3")
        + ServerHarness.rec("pw", "usec", 1, "4", "5", "6")
        + ServerHarness.rec("nt", "none", 1, "1", "2", "4", "8");

    /**
     * Clears the message log first, so messages() reflects only this load; the array record is
     * appended after the others.
     */
    static Experiment loaded(String array, String records) throws Exception {
        MessageLog.clearMessages();
        return new SequenceRun("psg", "", ARRAYED + records
                               + ServerHarness.rec("array", "none", 2, array)).exp;
    }

    /** The list the array loops are added to, as Command.buildSequence expands them. */
    static ListElement expandRoot(Experiment exp) {
        ParseArrayElement element = new ParseArrayElement();
        Vector args = new Vector();
        args.addElement(new Argument("arraystring", exp.variables.get("array")));
        element.setArgs(args);
        ListElement root = new ListElement();
        element.expandArray(exp.variables, root);
        return root;
    }

    /**
     * Takes the first child and checks its parent link, so chained calls walk from the outermost
     * loop to the innermost.
     */
    static ArrayElement child(ListElement parent) {
        ArrayElement a = (ArrayElement) parent.getChildren().nextElement();
        assertSame(parent, a.getParent());
        return a;
    }

    static void assertLoop(ArrayElement a, String counter, int count, String... vars) {
        assertEquals(counter, a.getCounter().getName());
        assertEquals(count, a.getCount());
        assertEquals(vars.length, a.getVarCount());
        for (int i = 0; i < vars.length; i++)
            assertEquals(vars[i], a.getVar(i).getName());
    }

    @Test
    public void resumedAcquisitionStartsEachLoopAtItsPartOfCelem() throws Exception {
        // sizes 2, 3, 4: element 24 is zero-based 23 = 1*12 + 2*4 + 3
        Experiment exp = loaded("d2,(p1,pw),nt", ServerHarness.rec("celem", "none", 1, "24"));
        // With raflag true, each loop's initial counter comes from celem, while nt's start counter
        // stays 0.
        BooleanVariable ra = new BooleanVariable("raflag");
        ra.setValue(Boolean.TRUE);
        exp.variables.put("raflag", ra);
        ArrayElement d2 = child(expandRoot(exp)), p1 = child(d2), nt = child(p1);
        assertEquals(1, d2.getInitialCounter().intValue());
        assertEquals(2, p1.getInitialCounter().intValue());
        assertEquals(3, nt.getInitialCounter().intValue());
        assertEquals(0, nt.getStartCounter().intValue());
    }

    @Test
    public void aLaterExpansionReusesTheCountersAlreadyInTheStore() throws Exception {
        // Expanding twice must reuse the same counter, which is also stored as p1's first child
        // even though the loop is named after pw.
        Experiment exp = loaded("(pw,p1),d2", "");
        ArrayElement first = child(expandRoot(exp));
        ArrayElement again = child(expandRoot(exp));
        assertLoop(again, "pwIndex", 3, "pw", "p1");
        assertSame(first.getCounter(), again.getCounter());
        assertSame(again.getCounter(), ((SeqVariable) exp.variables.get("p1")).getChild(0));
    }

    @Test
    public void aNameNotAmongTheParametersIsReportedAndLeftOut() throws Exception {
        // zz is not a parameter, so its group keeps only p1 with count 3, and a message naming zz
        // is logged.
        Experiment exp = loaded("d2,(zz,p1)", "");
        ArrayElement d2 = child(expandRoot(exp)), p1 = child(d2);
        assertLoop(p1, "p1Index", 3, "p1");
        assertTrue(SequenceRun.messages(), SequenceRun.messages().indexOf("zz") >= 0);
    }
}
