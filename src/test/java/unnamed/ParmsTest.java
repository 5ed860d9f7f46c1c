package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * NewParms and UpdateParm, sent to a server started as the README does: the records become the
 * shared parameters a later word reads, and changed values reach the runtime tables of the last
 * compiled job and go to the acquisition process.
 */
public class ParmsTest {

    ServerHarness server;

    @Before
    public void start() throws Exception {
        server = new ServerHarness("parms");
        server.write("seqlib/parms.psg", "delay(d1);\ndelay(d2);\n");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Number and string records (d2 in usec, seqfil and curexp as strings) as Dps reads them. */
    @Test
    public void newParmsRecordsBecomeTheSharedParameters() throws Exception {
        String parms = ServerHarness.baseParams(server.dir, "parms")
            + ServerHarness.rec("tpwr", "none", 1, "47") + ServerHarness.rec("d1", "sec", 1, "1.5")
            + ServerHarness.rec("d2", "usec", 1, "250000");
        assertEquals("ack\n", server.send("NewParms", parms + "\n"));
        assertEquals("ack\n", server.send("Dps", ""));
        String dps = ServerHarness.read(new File(server.dir, "curexp/dpsdata"));
        assertTrue(dps, dps.contains("900 1 47.0 4095.0\n"));
        assertTrue(dps, dps.contains(" d1 1.5\n"));
        assertTrue(dps, dps.contains(" d2 0.25\n"));
    }

    /**
     * After Go, the arrayed d1 (a runtime table) becomes 2.5 and 3.5 s and d2 (a runtime
     * variable) 0.75 s: delays go as whole seconds and 12.5 ns ticks, for the queued job.
     */
    @Test
    public void updateParmSendsTheChangedRuntimeValuesAndTables() throws Exception {
        assertEquals("ack\n", server.send("NewParms", ServerHarness.baseParams(server.dir, "parms")
            + ServerHarness.rec("d1", "sec", 1, "1", "2") + ServerHarness.rec("array", "none", 2, "d1")
            + ServerHarness.rec("arraydim", "none", 1, "2") + "\n"));
        assertEquals("ack\n", server.send("Go", ""));
        String job = ServerHarness.read(server.jobs).split(" ")[0];
        assertEquals("ack\n", server.send("UpdateParm", ServerHarness.rec("d1", "sec", 1, "2.5", "3.5")
            + ServerHarness.rec("d2", "sec", 1, "0.75") + "\n"));
        String update = server.hostCommand("jupdt");
        assertNotNull(update);
        assertTrue(update, update.contains("\nparms,UpdateParm,1\nupdtRT Dynamic " + job + " 1 0\n"));
        assertTrue(update, update.matches("(?s).*\n2; 36,\\d+,2,0,60000000;37,0;\n.*"));
        assertTrue(update, update.endsWith(ints(2, 40000000, 3, 40000000)));
    }

    /** a is set from d1 and d1 from a: an UpdateParm of d1 walks the two once each and answers. */
    @Test
    public void updateParmOfVariablesThatReadEachOtherEnds() throws Exception {
        server.write("seqlib/parms.psg", "double a;\na = d1;\nd1 = a;\ndelay(d1);\n");
        assertEquals("ack\n", server.send("NewParms", ServerHarness.baseParams(server.dir, "parms") + "\n"));
        assertEquals("ack\n", server.send("Go", ""));
        assertEquals("ack\n", server.send("UpdateParm", ServerHarness.rec("d1", "sec", 1, "2.5") + "\n"));
        assertNotNull(server.hostCommand("updtRT Dynamic"));
    }

    /** The ints as the bytes a DataOutputStream writes. */
    static String ints(int... values) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (int i = 0; i < values.length; i++)
            d.writeInt(values[i]);
        return new String(b.toByteArray());
    }
}
