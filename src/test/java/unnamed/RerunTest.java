package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One server, run after run, as the host drives it (NewParms, then Go, again and again): what a
 * sequence declares goes with its run, and the next run starts from the host's parameters.
 */
public class RerunTest {

    /** Declarations, a loop on a declared counter, and a delay tau = 2 * d1 = 2 s. */
    static final String SEQ = "int i;\nint n = 2;\ndouble tau;\ntau = d1 * 2;\n"
        + "for (i = 0; i < n; i = i + 1) {\n  delay(d2);\n}\ndelay(tau);\n";

    ServerHarness server;

    @Before
    public void start() throws Exception {
        server = new ServerHarness("rerun");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** NewParms with the shared set and the records, then Go; returns the path of the job's files. */
    String go(String seqfil, String records) throws Exception {
        assertEquals("ack\n", server.send("NewParms", ServerHarness.baseParams(server.dir, seqfil) + records + "\n"));
        assertEquals("ack\n", server.send("Go", ""));
        String[] jobs = ServerHarness.read(server.jobs).trim().split("\n");
        return jobs[jobs.length - 1].split(" ")[0];
    }

    /**
     * Catches the first run's declarations staying among the parameters: the second run warned
     * "variable i already exists" (.psg) and wrote larger tables (.psg and .cps).
     */
    @Test
    public void aSecondRunGivesTheSameCodesAndNoMessage() throws Exception {
        String[] ext = { "psg", "cps" };
        for (int i = 0; i < ext.length; i++) {
            server.write("seqlib/rerun" + ext[i] + "." + ext[i], SEQ);
            String first = go("rerun" + ext[i], "");
            String second = go("rerun" + ext[i], "");
            assertTrue("tau in ticks", JobsTest.holdsInt(new File(second + ".RTV"), 160000000));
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
        assertTrue("tau in ticks", JobsTest.holdsInt(new File(job + ".RTV"), 160000));
    }
}
