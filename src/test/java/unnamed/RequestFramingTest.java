/*
 * Checks request framing two ways. In this JVM, a word is written over a loopback socket pair and
 * the steps RequestParser returns are listed. End to end through ServerHarness, the reply text,
 * exit status and error log show how the server handles an unknown word and a failing step. The
 * steps helper reduces each Command to a comparable name, so a whole step list is checked with one
 * equality.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.Vector;

import org.junit.Test;

/**
 * The request framing: the command word read off the socket and the steps RequestParser builds
 * for it, in the order CommandExecutor runs them; and what the server does with a word it does
 * not know or a step that fails outside an abort.
 */
public class RequestFramingTest {

    /** The steps parsed from a word sent on a loopback connection, as "Class:name" entries. */
    static Vector steps(String word, Experiment exp) throws Exception {
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket client = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort());
        Socket in = ss.accept();
        // The client stays open until parseRequest returns, so the parser must stop at the newline
        // and not wait for end of stream.
        client.getOutputStream().write((word + "\n").getBytes());
        Vector parsed = new RequestParser(exp).parseRequest(in);
        Vector names = new Vector();
        for (int i = 0; i < parsed.size(); i++) {
            Command c = (Command) parsed.elementAt(i);
            String name = c.getClass().getSimpleName();
            // Some steps share a class across words, so the name tells them apart: Go gives
            // WriteCodesStep:WriteCodes, Acqi gives WriteCodesStep:Acqi, and Check's non-dequeuing
            // log step gives LogMsgStep:keep.
            if (c instanceof WriteCodesStep)
                name += ":" + c.name;
            if (c instanceof LogMsgStep && !((LogMsgStep) c).dequeue)
                name += ":keep";
            names.addElement(name);
            // Every step must carry the accepted socket and the Experiment it was parsed for.
            assertTrue(c.inSock == in && c.handler == exp);
        }
        client.close();
        in.close();
        ss.close();
        return names;
    }

    static void assertSteps(Experiment exp, String word, String... expected) throws Exception {
        // The word is the failure message, so a mismatch names the request.
        assertEquals(word, java.util.Arrays.asList(expected), steps(word, exp));
    }

    @Test
    public void eachWordGivesItsStepsInOrderEndingInTheLogAndTheAck() throws Exception {
        // One Experiment serves every word below, while each assertSteps call opens its own
        // sockets.
        Experiment exp = new Experiment("rules1", new MessageWriter());
        // NewParms and UpdateParm are the only words here without a leading InitCmdStep.
        assertSteps(exp, "NewParms", "NewParmsStep", "AckStep");
        assertSteps(exp, "Go", "InitCmdStep", "GoCmdStep", "WriteCodesStep:WriteCodes",
                    "QueueStep", "LogMsgStep", "AckStep");
        assertSteps(exp, "Su", "InitCmdStep", "SuStep", "WriteCodesStep:WriteCodes",
                    "QueueStep", "LogMsgStep", "AckStep");
        assertSteps(exp, "Acqi", "InitCmdStep", "GoCmdStep", "WriteCodesStep:Acqi",
                    "LogMsgStep", "AckStep");
        assertSteps(exp, "Exptime", "InitCmdStep", "ExptimeStep", "LogMsgStep", "AckStep");
        assertSteps(exp, "Dps", "InitCmdStep", "DpsStep", "LogMsgStep", "AckStep");
        assertSteps(exp, "Check", "InitCmdStep", "CheckStep", "LogMsgStep:keep", "AckStep");
        assertSteps(exp, "UpdateParm", "UpdateParmStep", "LogMsgStep", "AckStep");
    }

    @Test
    public void anUnknownWordIsClosedUnansweredAndTheNextWordIsServed() throws Exception {
        ServerHarness server = new ServerHarness("rules1");
        try {
            // An empty reply means the connection was closed without an ack, yet the following
            // NewParms on the same server must still be acked.
            assertEquals("", server.send("Bogus", ""));
            assertTrue(server.send("NewParms", ServerHarness.rec("nt", "none", 1, "2") + "\n")
                       .startsWith("ack"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStepFailingOutsideAnAbortIsReportedToTheHostUnansweredAndEndsTheServer() throws Exception {
        ServerHarness server = new ServerHarness("rules1");
        // The server removes the info file as it ends: no other test's server may be starting.
        FileChannel lock = FileChannel.open(new File("/tmp/jpsg-start.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        try {
            lock.lock();
            // The record's third line, where the type belongs, is x, so loading fails with a
            // NumberFormatException and nothing is written back.
            assertEquals("", server.send("NewParms", "nt\nnone\nx\n1\n2\n\n"));
            // Exit status 1 shows the failure ended the server process, not just the connection.
            assertEquals(1, server.process.waitFor());
            String log = ServerHarness.read(new File("/vnmr/tmp/psg.error"));
            assertFalse(ServerHarness.INFO.exists());
            assertTrue(log, log.indexOf("NumberFormatException: For input string: \"x\"") >= 0);
            // The host is sent a command that shows the error log.
            assertTrue(server.hostCommand("cat('/vnmr/tmp/psg.error')") != null);
        } finally {
            lock.close();
            server.stop();
        }
    }
}
