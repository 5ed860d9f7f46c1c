package unnamed;

import java.io.File;
import org.junit.Test;

public class RerunProbeTest {
    static String dump(ServerHarness s, String label) throws Exception {
        String[] job = ServerHarness.read(s.jobs).trim().split("\n");
        return label + " jobs=" + java.util.Arrays.toString(job);
    }

    @Test
    public void probe() throws Exception {
        ServerHarness server = new ServerHarness("rerun");
        try {
            server.write("seqlib/rr.psg", "int i;\nint n = 2;\ndouble tau;\ntau = d1 * 2;\nfor (i = 0; i < n; i = i + 1) {\n  delay(d2);\n}\ndelay(tau);\n");
            server.write("seqlib/rr2.psg", "if (d1 > 0.5) { delay(d1); }\n");
            String p = ServerHarness.baseParams(server.dir, "rr") + "\n";
            for (int k = 0; k < 2; k++) {
                new File("/vnmr/tmp/psg.error").delete();
                System.out.println("NP " + server.send("NewParms", p));
                System.out.println("GO " + server.send("Go", ""));
                System.out.println(dump(server, "run" + k));
                System.out.println("LOG" + k + ": " + ServerHarness.read(new File("/vnmr/tmp/psg.error")));
            }
            p = ServerHarness.baseParams(server.dir, "rr2") + "\n";
            for (int k = 0; k < 2; k++) {
                new File("/vnmr/tmp/psg.error").delete();
                System.out.println("NP " + server.send("NewParms", p));
                System.out.println("GO " + server.send("Go", ""));
                System.out.println(dump(server, "rr2 run" + k));
                System.out.println("LOG2" + k + ": " + ServerHarness.read(new File("/vnmr/tmp/psg.error")));
            }
            System.out.println("OUT: " + ServerHarness.read(new File(server.dir, "server.out")));
        } finally {
            server.stop();
        }
    }
}
