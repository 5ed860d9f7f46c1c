package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a Go with a .cps sequence rests on, through one server: the array loops that the
 * array parameter and the .cps array statement make, over the arrayed values; the if whose
 * condition is computed from the parameters; and the user's sequence folder before the system's.
 * Each case leaves the server serving (an error would end it: ErrorsTest has those).
 */
public class GoCpsRulesTest {

    static ServerHarness server;

    @BeforeClass
    public static void start() throws Exception {
        server = new ServerHarness("gocps");
        server.write("shapelib/gauss.RF", GoCpsTest.SHAPE);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** Loads the parameters, runs Go on the sequence, and returns the base path of the job queued. */
    static String go(String sequence, String records) throws Exception {
        server.write("seqlib/rules.cps", sequence);
        return run("rules", records);
    }

    /** Loads the parameters for the sequence seqfil, runs Go, and returns the job queued ("" for none). */
    static String run(String seqfil, String records) throws Exception {
        int queued = ServerHarness.read(server.jobs).length();
        assertTrue(server.send("NewParms", ServerHarness.baseParams(server.dir, seqfil)
                               + records + "\n").startsWith("ack"));
        String reply = server.send("Go", "");
        assertTrue(reply + ServerHarness.read(new File(server.dir, "server.out")), reply.startsWith("ack"));
        return ServerHarness.read(server.jobs).substring(queued).trim().split(" ")[0];
    }

    /** The runtime value of the slot that a code statement names (after the count and marker). */
    static int slot(int[] rtv, int offset) {
        return rtv[offset + 2];
    }

    /** For each array loop (code 223), the count it runs to, in order. */
    static String loopCounts(String job) throws Exception {
        Vector ops = ServerHarness.ops(new File(job + ".Code"));
        int[] rtv = ServerHarness.words(new File(job + ".RTV"));
        StringBuffer counts = new StringBuffer();
        for (int i = 0; i < ops.size(); i++) {
            int[] op = (int[]) ops.elementAt(i);
            if (op[0] == 223)
                counts.append(slot(rtv, op[2])).append(' ');
        }
        return counts.toString().trim();
    }

    static final String VALUES = ServerHarness.rec("d2", "sec", 1, "0.001", "0.002")
        + ServerHarness.rec("p1", "usec", 1, "20", "30", "40")
        + ServerHarness.rec("pw", "usec", 1, "10", "15", "20");

    @Test
    public void eachGroupOfTheArrayParameterLoopsOverItsValues() throws Exception {
        String seq = "delay(d2);\nshapedpulse(0, 0, \"gauss\", p1, tpwrf);\ndelay(pw);\n";
        assertEquals("2 3", loopCounts(go(seq, VALUES
            + ServerHarness.rec("array", "none", 2, "d2,(p1,pw)"))));
        assertEquals("3 2", loopCounts(go(seq, VALUES
            + ServerHarness.rec("array", "none", 2, "(p1,pw),d2"))));
        // nothing arrayed: no loop, and the shaped pulse takes its single width
        assertEquals("", loopCounts(go(seq, "")));
        // the .cps array statement loops its body in the same way
        assertEquals("3", loopCounts(go("array(\"(p1,pw)\") {\n  delay(pw);\n}\n", VALUES)));
    }

    @Test
    public void theIfConditionIsComputedFromTheParameters() throws Exception {
        String seq = "if (nt > 1) {\n  delay(d1);\n} else {\n  delay(d2);\n}\n";
        assertEquals(0, condition(go(seq, ServerHarness.rec("nt", "none", 1, "1"))));
        assertEquals(1, condition(go(seq, ServerHarness.rec("nt", "none", 1, "4"))));
    }

    /** Catches a for loop left on the builder's stack: the first assignment in its body is lost. */
    @Test
    public void anAssignmentInAForLoopIsKept() throws Exception {
        server.write("seqlib/rules.cps", "int i;\ndouble t;\nfor (i = 0; i < 3; i = i + 1) {\n  t = d2 * 2;\n  delay(t);\n}\n");
        assertTrue(server.send("NewParms", ServerHarness.baseParams(server.dir, "rules") + "\n").startsWith("ack"));
        assertTrue(server.send("Exptime", "").startsWith("ack"));
        assertEquals("102 0.006", ServerHarness.read(new File(server.dir, "curexp/dpstime")).split("\n")[1]);
    }

    @Test
    public void theUsersSequenceComesBeforeTheSystemOne() throws Exception {
        File user = new File(server.dir, "user");
        new File(user, "seqlib").mkdirs();
        String userdir = ServerHarness.rec("userdir", "none", 2, user.getPath());
        server.write("seqlib/both.cps", "delay(d1);\n");
        int[] rtv = ServerHarness.words(new File(run("both", userdir) + ".RTV"));
        assertTrue(ServerHarness.holds(rtv, 80000000));
        server.write("user/seqlib/both.cps", "delay(d2);\n");
        rtv = ServerHarness.words(new File(run("both", userdir) + ".RTV"));
        assertTrue(ServerHarness.holds(rtv, 80000));
        assertFalse(ServerHarness.holds(rtv, 80000000));
    }

    /** The runtime value of the condition of the last if (code 224). */
    static int condition(String job) throws Exception {
        Vector ops = ServerHarness.ops(new File(job + ".Code"));
        int[] rtv = ServerHarness.words(new File(job + ".RTV"));
        int value = -1;
        for (int i = 0; i < ops.size(); i++) {
            int[] op = (int[]) ops.elementAt(i);
            if (op[0] == 224)
                value = slot(rtv, op[2]);
        }
        return value;
    }
}
