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

    /** Catches a limit taken from a channel that is not RF (only RF channels carry one). */
    @Test
    public void onlyAnRfChannelCarriesALimit() throws Exception {
        check("<channel><chanId>0</chanId><type>H1</type><limit>40</limit></channel>\n"
              + "power(0, 0, 50);\n");
        assertEquals("[]", SequenceRun.keys(MessageLog.errors));
    }
}
