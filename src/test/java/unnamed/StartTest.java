/*
 * Starts a server for queue "q1", checks that the info file names its port, process id, queue and
 * readiness, then expects an "ack" reply to a NewParms request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start job: the server publishes its port in the info file and serves requests. */
public class StartTest {

    @Test
    public void publishesItsPortAndAnswersNewParms() throws Exception {
        ServerHarness server = new ServerHarness("q1");
        try {
            // Fields are separated by single spaces, in the order port, pid, queue name, status.
            String[] info = ServerHarness.read(ServerHarness.INFO).trim().split(" ");
            assertEquals(String.valueOf(server.port), info[0]);
            assertEquals(String.valueOf(server.process.pid()), info[1]);
            assertEquals("q1", info[2]);
            assertEquals("ready", info[3]);
            String reply = server.send("NewParms", ServerHarness.rec("nt", "none", 1, "8") + "\n");
            assertTrue(reply, reply.startsWith("ack"));
        } finally {
            // Runs in finally so the server process is stopped even when an assertion fails.
            server.stop();
        }
    }
}
