package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Go with a .cps sequence, from the program's start: the sequence is parsed, linked, evaluated,
 * checked and compiled, the code, runtime-variable, table and waveform files are written, and the
 * job is handed to the acquisition process.
 */
public class GoCpsTest {

    /**
     * A delay, a loop of three delays over the arrayed d2, an if on nt between a shaped pulse
     * (shapelib/gauss.RF, arrayed width p1) and a delay of twice the largest d2 (getMaxValue, a
     * SpecialMethods function), and the arrayed pw.
     */
    static final String SEQUENCE = "int i;\n"
        + "double tmax;\n"
        + "tmax = getMaxValue(\"d2\") * 2;\n"
        + "delay(d1);\n"
        + "for (i = 0; i < 3; i = i + 1) {\n"
        + "  delay(d2);\n"
        + "}\n"
        + "if (nt > 1) {\n"
        + "  shapedpulse(0, 0, \"gauss\", p1, tpwrf);\n"
        + "} else {\n"
        + "  delay(tmax);\n"
        + "}\n"
        + "delay(pw);\n";

    /** Phase, amplitude, duration: full amplitude at 0 degrees, half at 90. */
    static final String SHAPE = "# gauss\n0 1023 1\n90 512 1\n";

    /** d2 arrayed, p1 and pw arrayed together: two array loops of two. */
    static final String ARRAYED = ServerHarness.rec("d2", "sec", 1, "0.001", "0.002")
        + ServerHarness.rec("p1", "usec", 1, "20", "30")
        + ServerHarness.rec("pw", "usec", 1, "10", "15")
        + ServerHarness.rec("arraydim", "none", 1, "4")
        + ServerHarness.rec("array", "none", 2, "d2,(p1,pw)");

    @Test
    public void goCompilesTheCpsSequenceWritesTheCodesAndQueuesTheJob() throws Exception {
        ServerHarness server = new ServerHarness("gocps");
        try {
            server.write("seqlib/gocps.cps", SEQUENCE);
            server.write("shapelib/gauss.RF", SHAPE);
            assertTrue(server.send("NewParms", ServerHarness.baseParams(server.dir, "gocps")
                                   + ARRAYED + "\n").startsWith("ack"));
            String reply = server.send("Go", "");
            assertTrue(reply, reply.startsWith("ack"));

            String[] job = ServerHarness.read(server.jobs).trim().split(" ");
            assertEquals(4, job.length);
            assertTrue(job[0], job[0].startsWith("/vnmr/acqqueue/gocps."));
            assertEquals("gocps", job[1]);
            assertEquals("" + server.host.getLocalPort(), job[3]);
            assertTrue(new File(job[0] + ".Shapes").length() > 0);

            // one array loop (code 223) for d2, one for p1 and pw together
            assertEquals(2, ServerHarness.count(new File(job[0] + ".Code"), 223));
            int[] tables = ServerHarness.words(new File(job[0] + ".Tables"));
            // the loop: three passes then the end (4 entries of 1 word, 1 dimension of 4)
            assertFound(tables, 4, 1, 1, 4, 4, 1, 1, 1, 0);
            // d2 = 1 and 2 ms, pw = 10 and 15 us, in 12.5 ns ticks
            assertFound(tables, 0, 80000, 0, 160000);
            assertFound(tables, 0, 800, 0, 1200);
            // the shape file's amplitudes (scaled to 4095) and phases (0.01 degree)
            assertFound(tables, 4095, 2049, 0);
            assertFound(tables, 0, 9000, 0);
            int[] rtv = ServerHarness.words(new File(job[0] + ".RTV"));
            // d1 = 1 s, and tmax = 2 * getMaxValue("d2") = 4 ms
            assertFound(rtv, 80000000);
            assertFound(rtv, 320000);
        } finally {
            server.stop();
        }
    }

    static void assertFound(int[] words, int... run) {
        assertTrue(java.util.Arrays.toString(run) + " not in " + java.util.Arrays.toString(words),
                   ServerHarness.holds(words, run));
    }
}
