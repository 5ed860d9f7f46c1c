package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.ServerHarness.holds;

import java.io.File;

import org.junit.Test;

/**
 * Go with a .psg sequence, through the server as it starts: the array parameter loops the
 * sequence, which declares variables, calls simMax (registered by SpecialMethods), loops, gates
 * the transmitter, and under an if gives a shaped pulse read from shapelib.
 */
public class GoPsgTest {

    static final String SEQUENCE =
        "int n = 2;\n"
        + "double tau;\n"
        + "tau = simMax(d1, d2);\n"
        + "<psgDelay><drt>tau</drt></psgDelay>\n"
        + "for (i = 0; i < n; i = i + 1) {\n"
        + "  <psgDelay><drt>d2</drt></psgDelay>\n"
        + "}\n"
        + "<psgXmtr><chanId>0</chanId><state>on</state></psgXmtr>\n"
        + "<psgDelay><drt>pw</drt></psgDelay>\n"
        + "<psgXmtr><chanId>0</chanId><state>off</state></psgXmtr>\n"
        + "if (nt < 2) {\n"
        + "  <psgShapeSelect>\n"
        + "    <chanId>0</chanId>\n"
        + "    <shapeName>\"gauss\"</shapeName>\n"
        + "    <shapeWidth>p1</shapeWidth>\n"
        + "    <shapeAmp>tpwrf</shapeAmp>\n"
        + "  </psgShapeSelect>\n"
        + "} else {\n"
        + "  <psgDelay><drt>pw</drt></psgDelay>\n"
        + "}\n"
        + "<psgAcquire><chanId>0</chanId><pts>np</pts><dwell>np/(2*sw)</dwell></psgAcquire>\n";

    /** Four points (phase, amplitude, duration) whose durations add up to 5. */
    static final String SHAPE = "# gauss\n0 100 1\n0 1023 2\n0 512 1\n180 100 1\n";

    @Test
    public void goCompilesTheArrayedSequenceWritesTheCodesAndQueuesTheJob() throws Exception {
        ServerHarness server = new ServerHarness("gopsg");
        try {
            server.write("seqlib/gopsg.psg", SEQUENCE);
            server.write("shapelib/gauss.RF", SHAPE);
            String reply = server.send("NewParms", ServerHarness.baseParams(server.dir, "gopsg")
                + ServerHarness.rec("d1", "sec", 1, "0.0015")
                + ServerHarness.rec("d2", "sec", 1, "0.001", "0.002")
                + ServerHarness.rec("p1", "usec", 1, "20", "30")
                + ServerHarness.rec("pw", "usec", 1, "10", "15")
                + ServerHarness.rec("arraydim", "none", 1, "4")
                + ServerHarness.rec("array", "none", 2, "d2,(p1,pw)") + "\n");
            assertTrue(reply, reply.startsWith("ack"));
            reply = server.send("Go", "");
            assertTrue(reply, reply.startsWith("ack"));

            // The job line the acquisition stand-in recorded: the written files, the queue.
            String[] job = ServerHarness.read(server.jobs).trim().split(" ");
            assertEquals("gopsg", job[1]);
            String base = job[0];
            assertTrue(base, base.startsWith("/vnmr/acqqueue/gopsg."));
            assertTrue(new File(base + ".RTV").length() > 0);
            assertTrue(new File(base + ".Shapes").exists());

            // Two array loops (code 223), one per group of the array parameter.
            assertEquals(2, ServerHarness.count(new File(base + ".Code"), 223));

            // In ticks of 12.5 ns, one value per array element: simMax(d1, d2), d2, pw.
            int[] tables = ServerHarness.words(new File(base + ".Tables"));
            assertTrue(java.util.Arrays.toString(tables), holds(tables, 0, 120000, 0, 160000));
            assertTrue(java.util.Arrays.toString(tables), holds(tables, 0, 80000, 0, 160000));
            assertTrue(java.util.Arrays.toString(tables), holds(tables, 0, 800, 0, 1200));
            // The shape file: amplitudes scaled to 4095, phases in 0.01 degrees (and the end).
            assertTrue(java.util.Arrays.toString(tables), holds(tables, 400, 4095, 2049, 400, 0));
            assertTrue(java.util.Arrays.toString(tables), holds(tables, 0, 0, 0, 18000, 0));
            // Per p1 value (20, 30 us): ticks per unit of its 5 units, its table, its last point.
            assertTrue(java.util.Arrays.toString(tables), holds(tables, 320, 4, 4, 480, 4, 4));
        } finally {
            server.stop();
        }
    }
}
