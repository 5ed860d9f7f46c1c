package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * DelayChecker as Command.checkSequence runs it: a negative delay below the hard minimum (-12.5
 * ns, or the element's own minTest) is an error, for every array value and only in the branch
 * of an if that runs. (The warning above the hard minimum is JobsRulesTest's.)
 */
public class DelayCheckerTest {

    @Before
    public void clear() {
        MessageLog.clearMessages();
    }

    static void check(String psg, String records) throws Exception {
        new SequenceRun("psg", psg, records).check();
    }

    /** Catches an element minTest that is not read: with minTest 0, -5 ns is an error. */
    @Test
    public void theElementsMinimumReplacesTheHardMinimum() throws Exception {
        check("<psgDelay><drt>-5e-9</drt><minTest>0.0</minTest></psgDelay>\n", "");
        assertEquals("[ERRORLOC, MINDELAYERR]", SequenceRun.keys(MessageLog.errors));
        assertEquals("[]", SequenceRun.keys(MessageLog.warnings));
    }

    /** Catches a negative minTest that is rejected: with minTest -100 ns, -50 ns is no error. */
    @Test
    public void aNegativeElementMinimumIsTaken() throws Exception {
        check("<psgDelay><drt>-5e-8</drt><minTest>-1e-7</minTest></psgDelay>\n", "");
        assertEquals("[]", SequenceRun.keys(MessageLog.errors));
    }

    /**
     * Catches the index walk over an arrayed delay (only the second of d1's values is negative),
     * the if filter (the negative delay in the branch that never runs is not reported) and the
     * message naming the delay once ("d1 =").
     */
    @Test
    public void checksEachArrayValueAndOnlyTheBranchThatRuns() throws Exception {
        check("if (d2 > 1) { delay(-1e-6); }\ndelay(d1);\n",
              ServerHarness.rec("d1", "sec", 1, "1.0", "-1.0") + ServerHarness.rec("array", "none", 2, "d1")
              + ServerHarness.rec("arraydim", "none", 1, "2"));
        assertEquals("[ERRORLOC, MINDELAYERR]", SequenceRun.keys(MessageLog.errors));
        assertEquals("[]", SequenceRun.keys(MessageLog.warnings));
        String message = MessageLog.errors.get(0).toString();
        assertTrue(message, message.indexOf("Delay d1 = -") >= 0);
    }

    /**
     * Catches a condition read at the wrong array index: d1 > 1.5 holds only for d1's second
     * value, so the negative delay under it runs and is an error.
     */
    @Test
    public void anArrayedConditionFiltersByItsOwnValue() throws Exception {
        check("if (d1 > 1.5) { delay(-1e-6); }\n",
              ServerHarness.rec("d1", "sec", 1, "1.0", "2.0") + ServerHarness.rec("array", "none", 2, "d1")
              + ServerHarness.rec("arraydim", "none", 1, "2"));
        assertEquals("[ERRORLOC, MINDELAYERR]", SequenceRun.keys(MessageLog.errors));
    }
}
