package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Go with a sequence that fails, sent to a server started as the README does: the messages come
 * from the bundles JpsgError looks up, reach the log and cat('<log>') reaches the host; after a
 * user abort the server serves the next word.
 */
public class ErrorsTest {

    static final File LOG = new File("/vnmr/tmp/psg.error");

    ServerHarness server;

    @Before
    public void start() throws Exception {
        server = new ServerHarness("errors");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Runs Go on the sequence and returns the log that the host was told to show. */
    String go(String seq, String records) throws Exception {
        server.write("seqlib/err.psg", seq);
        assertEquals("ack\n", server.send("NewParms",
                                          ServerHarness.baseParams(server.dir, "err") + records + "\n"));
        assertEquals("ack\n", server.send("Go", ""));
        assertNotNull(server.hostCommand("cat('" + LOG.getPath() + "')\n"));
        return ServerHarness.read(LOG);
    }

    @Test
    public void syntaxErrorIsLoggedWithItsPlace() throws Exception {
        String log = go("delay(d1);\ndelay(d2;\n", "");
        assertTrue(log, log.contains("Error in " + server.dir + "/seqlib/err.psg, line 2, column 9, element ???: "
                                     + "Syntax error in err: Encountered \";\" at line 2"));
    }

    @Test
    public void consoleRejectsSwOverTheReceiverLimit() throws Exception {
        String log = go("init_console(goflag);\n", ServerHarness.rec("sw", "Hz", 1, "600000"));
        assertTrue(log, log.contains("line 1, column 1, element InitConsole: sw = 600,000 exceeds the maximum 500,000"));
    }

    /** The error ends the server, so this case needs a server of its own, as each case here has. */
    @Test
    public void aMissingShapeFileIsReportedAndNothingIsQueued() throws Exception {
        String log = go("shapedpulse(0, 0, \"nosuch\", p1, tpwrf);\n", "");
        assertTrue(log, log.contains("nosuch"));
        assertEquals("", ServerHarness.read(server.jobs));
    }

    @Test
    public void userAbortShowsItsTextAndTheNextWordIsServed() throws Exception {
        server.write("seqlib/err.psg", "psgAbort(\"vnmr\", \"stopped by the sequence\");\n");
        assertEquals("ack\n", server.send("NewParms", ServerHarness.baseParams(server.dir, "err") + "\n"));
        assertEquals("ack\n", server.send("Go", ""));
        assertNotNull(server.hostCommand("stopped by the sequence"));
        server.write("seqlib/next.psg", "delay(d1);\n");
        assertEquals("ack\n", server.send("NewParms", ServerHarness.rec("seqfil", "none", 2, "next") + "\n"));
        assertEquals("ack\n", server.send("Dps", ""));
        String dps = ServerHarness.read(new File(server.dir, "curexp/dpsdata"));
        assertTrue(dps, dps.contains(" d1 1.0\n"));
    }
}
