package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.ServerHarness.holds;
import static unnamed.ServerHarness.words;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The words Exptime, Dps, Su, Acqi and Check, each sent after NewParms to a server started as the
 * README does, and the result each computes from the sequence and the parameters.
 */
public class JobsTest {

    /** d1, a pulse (the transmitter gated around pw) and d2. */
    static final String SEQ = "delay(d1);\nxmtr(0, true);\ndelay(pw);\nxmtr(0, false);\n"
        + "<dpsPulse><chanId>1</chanId><preDelay>d2</preDelay><drt>pw</drt></dpsPulse>\n"
        + "delay(d2);\n";

    ServerHarness server;

    @Before
    public void start() throws Exception {
        server = new ServerHarness("jobs");
        server.write("seqlib/jobs.psg", SEQ);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * NewParms with the shared set, nt 4, d1 1.5 s, d2 0.25 s (pw 10 us) and the records, then the
     * word; both acked.
     */
    static void run(ServerHarness server, String word, String records) throws Exception {
        String parms = ServerHarness.baseParams(server.dir, "jobs") + ServerHarness.rec("nt", "none", 1, "4")
            + ServerHarness.rec("d1", "sec", 1, "1.5") + ServerHarness.rec("d2", "sec", 1, "0.25") + records;
        assertEquals("ack\n", server.send("NewParms", parms + "\n"));
        assertEquals(ServerHarness.read(new File(server.dir, "server.out")), "ack\n", server.send(word, ""));
    }

    String curexp(String name) throws Exception {
        return ServerHarness.read(new File(server.dir, "curexp/" + name));
    }

    /** exptime = nt * sum over the array of (d1 + pw + d2) = 4*1.75001 + 4*0.75001. */
    @Test
    public void exptimeWritesTheTimeOfTheArrayedSequence() throws Exception {
        run(server, "Exptime", ServerHarness.rec("d1", "sec", 1, "1.5", "0.5")
            + ServerHarness.rec("array", "none", 2, "d1") + ServerHarness.rec("arraydim", "none", 1, "2"));
        String[] lines = curexp("dpstime").split("\n");
        assertEquals("910 5", lines[0]);
        assertTrue(lines[1], lines[1].startsWith("102 "));
        assertEquals(10.00008, Double.parseDouble(lines[1].substring(4)), 1e-9);
    }

    @Test
    public void dpsWritesTheDisplayLines() throws Exception {
        run(server, "Dps", "");
        String dps = curexp("dpsdata");
        assertTrue(dps, dps.startsWith("910 5\n900 1 50.0 4095.0\n900 2 30.0 4095.0\n"));
        assertTrue(dps, dps.indexOf("\n10 delay 1 0 1  d1 1.5\n11 xmtron 1 1 0 on 1\n") > 0);
        assertTrue(dps, dps.indexOf("\n48 pulse 1 0 1 6 pw  9.99") > 0);
        assertTrue(dps, dps.indexOf(" d2 0.25 ") > dps.indexOf("48 pulse"));
        assertTrue(dps, dps.endsWith("\n10 delay 1 0 1  d2 0.25\n"));
    }

    /** Su runs with goflag false: its output to the host is dropped, where Go's is sent. */
    @Test
    public void suWritesAndQueuesTheCodesButSendsNothingToTheHost() throws Exception {
        server.write("seqlib/jobs.psg", SEQ + "output(\"vnmr\", \"from the sequence\");\n");
        run(server, "Su", "");
        String[] job = ServerHarness.read(server.jobs).trim().split(" ");
        assertTrue(job[0], job[0].startsWith("/vnmr/acqqueue/jobs."));
        assertEquals("jobs", job[1]);
        assertTrue(new File(job[0] + ".Code").length() > 0);
        assertTrue("d1 in ticks", holds(words(new File(job[0] + ".RTV")), 120000000));
        // the host takes connections in order: once Go's output is in, Su's would be too
        assertEquals("ack\n", server.send("Go", ""));
        assertNotNull(server.hostCommand("from the sequence"));
        String sent = server.hostCommands.toString();
        assertEquals("sent once, by Go: " + sent, sent.indexOf("from the"), sent.lastIndexOf("from the"));
    }

    @Test
    public void acqiWritesTheCodesWithoutQueueing() throws Exception {
        File rtv = new File("/vnmr/acqqueue/acqi.RTV");
        long before = System.currentTimeMillis() - 1000;
        run(server, "Acqi", ServerHarness.rec("d1", "sec", 1, "1.25"));
        assertEquals("", ServerHarness.read(server.jobs));
        assertTrue(rtv.lastModified() >= before);
        assertTrue(new File("/vnmr/acqqueue/acqi.Code").length() > 0);
        assertTrue("d1 in ticks", holds(words(rtv), 100000000));
    }

    /** d2 - d1 is negative: the delay check reports it, and nothing is written or queued. */
    @Test
    public void checkReportsANegativeDelay() throws Exception {
        server.write("seqlib/jobs.psg", "delay(d1);\ndelay(d2 - d1);\n");
        run(server, "Check", "");
        String log = ServerHarness.read(new File("/vnmr/tmp/psg.error"));
        assertTrue(log, log.indexOf("d2-d1") >= 0 && log.indexOf("-1.25") >= 0);
        assertNotNull(server.hostCommand("cat('/vnmr/tmp/psg.error')"));
        assertEquals("", ServerHarness.read(server.jobs));
        assertFalse(new File(server.dir, "curexp/dpsdata").exists());
        assertFalse(new File(server.dir, "curexp/dpstime").exists());
    }
}
