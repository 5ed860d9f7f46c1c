package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * RfPowerTracker as Command.checkSequence runs it: a channel element's limit caps the power the
 * sequence may set on that channel.
 */
public class RfPowerTrackerTest {

    @Before
    public void clear() {
        MessageLog.clearMessages();
    }

    static void check(String psg) throws Exception {
        new SequenceRun("psg", psg, "").check();
    }

    /** Catches a limit that is not recorded or not compared: 50 dB on a channel limited to 40. */
    @Test
    public void powerAboveTheChannelLimitIsAnError() throws Exception {
        check("<channel><chanId>0</chanId><type>RF</type><limit>40</limit></channel>\n"
              + "power(0, 0, 30);\npower(0, 0, 50);\n");
        assertEquals("[ERRORLOC, RFCHANNELLIMIT]", SequenceRun.keys(MessageLog.errors));
    }

    /** Catches a limit whose names stay unresolved: tpwr - 10 is 40 with tpwr 50. */
    @Test
    public void aLimitExpressionReadsTheParameters() throws Exception {
        check("<channel><chanId>0</chanId><type>RF</type><limit>tpwr - 10</limit></channel>\n"
              + "power(0, 0, 30);\npower(0, 0, 45);\n");
        assertEquals("[ERRORLOC, RFCHANNELLIMIT]", SequenceRun.keys(MessageLog.errors));
    }

    /** Catches a limit taken from a channel that is not RF (only RF channels carry one). */
    @Test
    public void onlyAnRfChannelCarriesALimit() throws Exception {
        check("<channel><chanId>0</chanId><type>H1</type><limit>40</limit></channel>\n"
              + "power(0, 0, 50);\n");
        assertEquals("[]", SequenceRun.keys(MessageLog.errors));
    }

    /**
     * Catches the heating model: 10 s at 63 dB with the transmitter on exceeds the heat limit and
     * stops the check; the same time with it off only cools.
     */
    @Test
    public void aLongPulseAtFullPowerTripsTheHeatLimit() throws Exception {
        SequenceRun run = new SequenceRun("psg", "xmtr(0, 0, false);\ndelay(10);\n", ServerHarness.rec("tpwr", "none", 1, "63"));
        run.check();
        assertEquals("[]", SequenceRun.keys(MessageLog.errors));
        run = new SequenceRun("psg", "xmtr(0, 0, true);\ndelay(10);\n", ServerHarness.rec("tpwr", "none", 1, "63"));
        try {
            run.check();
            throw new AssertionError("not stopped");
        } catch (ProcessingException e) {
            assertEquals("[ERRORLOC, RFSAFETYLIMIT]", SequenceRun.keys(MessageLog.errors));
        }
    }
}
