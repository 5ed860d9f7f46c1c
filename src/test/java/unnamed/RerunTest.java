package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.ServerHarness.holds;
import static unnamed.ServerHarness.words;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One server, run after run, as the host drives it (NewParms, then Go, again and again, or Go
 * again on the same parameters): what a sequence declares goes with its run, and the next run
 * starts from the host's parameters.
 */
public class RerunTest {

    /** Declarations, a loop on a declared counter, a delay tau = 2 * d1 = 2 s and a shaped pulse. */
    static final String SEQ = "int i;\nint n = 2;\ndouble tau;\ntau = d1 * 2;\n"
        + "for (i = 0; i < n; i = i + 1) {\n  delay(d2);\n}\ndelay(tau);\n"
        + "shapedpulse(0, 0, \"gauss\", p1, tpwrf);\n";

    ServerHarness server;

    @Before
    public void start() throws Exception {
        server = new ServerHarness("rerun");
        server.write("shapelib/gauss.RF", GoPsgTest.SHAPE);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** NewParms with the shared set and the records, then Go; returns the path of the job's files. */
    String go(String seqfil, String records) throws Exception {
        assertEquals("ack\n", server.send("NewParms", ServerHarness.baseParams(server.dir, seqfil) + records + "\n"));
        return go();
    }

    /** Go on the parameters loaded last; returns the path of the job's files. */
    String go() throws Exception {
        assertEquals("ack\n", server.send("Go", ""));
        String[] jobs = ServerHarness.read(server.jobs).trim().split("\n");
        return jobs[jobs.length - 1].split(" ")[0];
    }

    /**
     * Catches what a run leaves behind changing the next Go on the same parameters: its
     * declarations and array counters among the parameters (the second run warned "variable i
     * already exists" (.psg) and wrote other codes), the bindings into the old runtime slots, and
     * the old tables and shapes (larger tables).
     */
    @Test
    public void aSecondRunGivesTheSameCodesAndNoMessage() throws Exception {
        String[] ext = { "psg", "cps" };
        String p1 = ServerHarness.rec("p1", "usec", 1, "20", "30")
            + ServerHarness.rec("arraydim", "none", 1, "2") + ServerHarness.rec("array", "none", 2, "p1");
        for (int i = 0; i < ext.length; i++) {
            server.write("seqlib/rerun" + ext[i] + "." + ext[i], SEQ);
            String first = go("rerun" + ext[i], p1);
            String second = go();
            assertTrue("tau in ticks", holds(words(new File(second + ".RTV")), 160000000));
            String[] file = { ".Code", ".RTV", ".Tables" };
            for (int j = 0; j < file.length; j++)
                assertArrayEquals(ext[i] + file[j], Files.readAllBytes(new File(first + file[j]).toPath()),
                                  Files.readAllBytes(new File(second + file[j]).toPath()));
        }
        assertNull(server.hostCommand("cat("));
    }

    /**
     * Catches a parameter record named like a variable the last sequence declared (tau) only
     * overriding that variable, which then went with the run: "Variable tau not found".
     */
    @Test
    public void aParameterNamedLikeTheLastSequencesVariableIsAParameter() throws Exception {
        server.write("seqlib/rerunpsg.psg", SEQ);
        server.write("seqlib/reruntau.psg", "delay(tau);\n");
        go("rerunpsg", "");
        String job = go("reruntau", ServerHarness.rec("tau", "sec", 1, "0.002"));
        assertTrue("tau in ticks", holds(words(new File(job + ".RTV")), 160000));
    }
}
