/*
 * Runs LanraVik.main in a separate JVM on the current class path and captures its merged output.
 * It then checks that the process exits with 0 and prints the child's own pid and whether process
 * 9000 exists.
 */
package lanravik;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

/** LanraVik.main in a JVM of its own, against the native stand-in in /vnmr/lib. */
public class LanraVikTest {

    @Test
    public void printsItsOwnPidAndWhetherTheOtherIsActive() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "lanravik.LanraVik")
            .redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads to end of stream before waitFor, so a full output pipe cannot block the child.
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        assertEquals(0, p.waitFor());
        assertEquals("My Unix PID: " + p.pid() + "\nPID: 9000 is active: "
                     + ProcessHandle.of(9000).isPresent() + "\n", out.toString());
    }
}
