package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules Exptime, Dps and Check rest on: the scan counts (steady-state, negative ss, arrayed
 * nt), loops and branches in the time and in the display, the display header per channel, and
 * the two grades of the delay check.
 */
public class JobsRulesTest {

    ServerHarness server;

    /** JobsTest.SEQ: d1 + pw + d2 = 1.75001 s per scan. */
    @Before
    public void start() throws Exception {
        server = new ServerHarness("jobs");
        server.write("seqlib/jobs.psg", JobsTest.SEQ);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** JobsTest.run, then the file the word wrote in curexp. */
    String run(String word, String records) throws Exception {
        JobsTest.run(server, word, records);
        return ServerHarness.read(new File(server.dir, "curexp/" + (word.equals("Dps") ? "dpsdata" : "dpstime")));
    }

    double exptime(String records) throws Exception {
        String[] lines = run("Exptime", records).split("\n");
        return Double.parseDouble(lines[1].substring(4));
    }

    /** ss 2: two more scans' time on top of nt 4. */
    @Test
    public void steadyStateScansAddTheirTime() throws Exception {
        assertEquals(6 * 1.75001, exptime(ServerHarness.rec("ss", "none", 1, "2")), 1e-9);
    }

    /** A negative ss counts its scans as data scans: 4 + 1. */
    @Test
    public void negativeSsAddsScans() throws Exception {
        assertEquals(5 * 1.75001, exptime(ServerHarness.rec("ss", "none", 1, "-1")), 1e-9);
    }

    /** nt arrayed {1, 4}: the increments together take 5 scans. */
    @Test
    public void arrayedNtSumsTheScansOfEachIncrement() throws Exception {
        assertEquals(5 * 1.75001, exptime(ServerHarness.rec("nt", "none", 1, "1", "4")
            + ServerHarness.rec("array", "none", 2, "nt") + ServerHarness.rec("arraydim", "none", 1, "2")), 1e-9);
    }

    /** The loop body counts once per pass; only the branch taken counts. */
    static final String LOOP = "int i;\ndelay(d1);\nfor (i = 0; i < 3; i = i + 1) {\n  delay(d2);\n}\n"
        + "if (d1 > 1.0) delay(pw); else delay(d1);\n";

    @Test
    public void loopPassesAndTheBranchTakenAreTimed() throws Exception {
        server.write("seqlib/jobs.psg", LOOP);
        assertEquals(4 * (1.5 + 3 * 0.25 + 1e-5), exptime(""), 1e-9);
    }

    @Test
    public void dpsWritesTheLoopAndTheBranchTaken() throws Exception {
        server.write("seqlib/jobs.psg", LOOP);
        String dps = run("Dps", "");
        String body = dps.substring(dps.indexOf("914 1\n") + 6);
        String[] lines = body.split("\n");
        assertEquals(dps, 5, lines.length);
        assertEquals("10 delay 1 0 1  d1 1.5", lines[0]);
        assertTrue(lines[1], lines[1].startsWith("103 forloop 1 2 0 i<3 "));
        assertEquals("10 delay 1 0 1  d2 0.25", lines[2]);
        assertTrue(lines[3], lines[3].startsWith("16 forend"));
        assertTrue(lines[4], lines[4].startsWith("10 delay 1 0 1  pw 9.99"));
    }

    /** Catches a parallel event written longest branch first: d2 comes first, then the rest of d1. */
    @Test
    public void dpsWritesAParallelEventInTimeOrder() throws Exception {
        server.write("seqlib/jobs.psg", "<parallel start></parallel start>\n<parallel ></parallel >\ndelay(d2);\n"
                     + "<parallel ></parallel >\ndelay(d1);\n<parallel end></parallel end>\n");
        String dps = run("Dps", "");
        assertTrue(dps, dps.indexOf("\n10 delay 1 0 1  d2 0.25\n10 delay 1 0 1 d1 1.25\n") > 0);
    }

    /** Channel n's powers come from dpwr<n-1>; a delay under 10 ns is shown as 0.0. */
    @Test
    public void dpsHeaderHasEachChannelsPowers() throws Exception {
        server.write("seqlib/jobs.psg", "delay(d2 - d2 + 5e-9);\n");
        String dps = run("Dps", ServerHarness.rec("numrfch", "none", 1, "3")
            + ServerHarness.rec("dpwr2", "none", 1, "20") + ServerHarness.rec("dpwrf2", "none", 1, "2000"));
        assertTrue(dps, dps.startsWith("910 5\n900 1 50.0 4095.0\n900 2 30.0 4095.0\n900 3 20.0 2000.0\n"));
        assertTrue(dps, dps.endsWith("\n10 delay 1 0 1  d2-d2+5.0E-9 0.0\n"));
    }

    /** A curexp that cannot hold dpstime: the error names the file, the host is told, and acked. */
    @Test
    public void exptimeReportsAFileItCannotCreate() throws Exception {
        run("Exptime", ServerHarness.rec("curexp", "none", 2, "/tmp/jobs-no-such-dir/curexp"));
        String log = ServerHarness.read(new File("/vnmr/tmp/psg.error"));
        assertTrue(log, log.indexOf("/tmp/jobs-no-such-dir/curexp/dpstime") >= 0);
        assertTrue(server.hostCommand("cat('/vnmr/tmp/psg.error')") != null);
    }

    /** A delay just below zero (above -12.5 ns) is a warning; below that it is an error. */
    @Test
    public void checkWarnsOnlyForATinyNegativeDelay() throws Exception {
        server.write("seqlib/jobs.psg", "delay(d2 - d2 - 5e-9);\n");
        run("Check", "");
        String log = ServerHarness.read(new File("/vnmr/tmp/psg.error"));
        assertTrue(log, log.indexOf("W A R N I N G S") >= 0 && log.indexOf("E R R O R S") < 0);
        server.write("seqlib/jobs.psg", "delay(d2 - d2 - 5e-8);\n");
        run("Check", "");
        log = ServerHarness.read(new File("/vnmr/tmp/psg.error"));
        assertTrue(log, log.indexOf("E R R O R S") >= 0);
    }
}
