package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Vector;

/**
 * Starts the server as the README does (unnamed.PsgServer in its own JVM, with the native
 * stand-in installed at /vnmr/lib) and talks to it as the host program does: one word and its
 * parameter records per connection, the reply read to the end, and the host commands that the
 * server sends back collected on a loopback port.
 */
public class ServerHarness {

    static final File INFO = new File("/vnmr/acqqueue/jinfo1");

    public Process process;
    public int port;
    public File dir;
    public File jobs;
    public Vector hostCommands = new Vector();
    ServerSocket host;

    public ServerHarness(String qname) throws Exception {
        dir = Files.createTempDirectory("jpsg").toFile();
        new File(dir, "seqlib").mkdirs();
        new File(dir, "shapelib").mkdirs();
        new File(dir, "curexp").mkdirs();
        jobs = new File(dir, "jobs");
        host = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread listener = new Thread() {
            public void run() {
                try {
                    while (true) {
                        Socket s = host.accept();
                        String text = new String(readAll(s.getInputStream()));
                        s.close();
                        synchronized (hostCommands) {
                            hostCommands.addElement(text);
                            hostCommands.notifyAll();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        listener.setDaemon(true);
        listener.start();
        // Servers started at the same time would overwrite each other's info file.
        FileChannel lock = FileChannel.open(new File("/tmp/jpsg-start.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        lock.lock();
        INFO.delete();
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "unnamed.PsgServer",
                qname, "0", "0", "127.0.0.1", String.valueOf(host.getLocalPort()));
        pb.environment().put("ACQCOMM_JOBS", jobs.getPath());
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File(dir, "server.out"));
        process = pb.start();
        for (int i = 0; i < 200 && port == 0; i++) {
            Thread.sleep(50);
            if (INFO.exists()) {
                String[] info = read(INFO).trim().split(" ");
                if (info.length == 4 && info[3].equals("ready"))
                    port = Integer.parseInt(info[0]);
            }
        }
        lock.close();
        if (port == 0)
            throw new IllegalStateException("server did not start: " + read(new File(dir, "server.out")));
    }

    /** Sends a word and its payload, and returns all that the server answers. */
    public String send(String word, String payload) throws Exception {
        Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
        s.setSoTimeout(60000);
        OutputStream out = s.getOutputStream();
        out.write((word + "\n" + payload).getBytes());
        out.flush();
        String reply = new String(readAll(s.getInputStream()));
        s.close();
        return reply;
    }

    /** One parameter record: name, units, type (1 real, 2 string), count, then the values. */
    public static String rec(String name, String units, int type, String... values) {
        StringBuffer b = new StringBuffer(name + "\n" + units + "\n" + type + "\n" + values.length + "\n");
        for (int i = 0; i < values.length; i++)
            b.append(values[i]).append("\n");
        return b.toString();
    }

    /**
     * The parameter set a run reads (the sequence seqfil found in <dir>/seqlib, shapes in
     * <dir>/shapelib, curexp, the channels, powers and frequencies, the scan counts), as records
     * for NewParms; records sent after these replace them.
     */
    public static String baseParams(File dir, String seqfil) {
        return rec("seqfil", "none", 2, seqfil) + rec("systemdir", "none", 2, dir.getPath())
            + rec("userdir", "none", 2, dir.getPath())
            + rec("curexp", "none", 2, new File(dir, "curexp").getPath())
            + rec("arraydim", "none", 1, "1") + rec("celem", "none", 1, "1")
            + rec("nt", "none", 1, "1") + rec("ss", "none", 1, "0")
            + rec("bs", "none", 1, "0") + rec("nf", "none", 1, "1")
            + rec("np", "none", 1, "64") + rec("sw", "Hz", 1, "10000")
            + rec("numrfch", "none", 1, "2") + rec("tn", "none", 2, "H1")
            + rec("dn", "none", 2, "C13") + rec("sfrq", "MHz", 1, "400.0")
            + rec("dfrq", "MHz", 1, "100.6") + rec("tof", "Hz", 1, "0")
            + rec("dof", "Hz", 1, "0") + rec("tpwr", "none", 1, "50")
            + rec("tpwrf", "none", 1, "4095") + rec("dpwr", "none", 1, "30")
            + rec("dpwrf", "none", 1, "4095") + rec("d1", "sec", 1, "1.0")
            + rec("pw", "usec", 1, "10") + rec("p1", "usec", 1, "20")
            + rec("d2", "sec", 1, "0.001") + rec("pfgon", "none", 2, "nnn")
            + rec("dp", "none", 2, "y") + rec("z0", "none", 1, "0")
            + rec("array", "none", 2, "");
    }

    /** Writes a file below the harness folder (e.g. seqlib/name.cps) and returns it. */
    public File write(String path, String text) throws Exception {
        File f = new File(dir, path);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** Waits up to five seconds for a host command that contains the text, and returns it. */
    public String hostCommand(String text) throws Exception {
        synchronized (hostCommands) {
            for (int i = 0; i < 50; i++) {
                for (int j = 0; j < hostCommands.size(); j++)
                    if (((String) hostCommands.elementAt(j)).indexOf(text) >= 0)
                        return (String) hostCommands.elementAt(j);
                hostCommands.wait(100);
            }
        }
        return null;
    }

    /** Stops the server and deletes the files of the jobs it queued in /vnmr/acqqueue. */
    public void stop() throws Exception {
        process.destroy();
        process.waitFor();
        host.close();
        String[] queued = read(jobs).split("\n");
        String[] files = { ".Code", ".RTV", ".Tables", ".Shapes" };
        for (int i = 0; i < queued.length && queued[i].length() > 0; i++)
            for (int j = 0; j < files.length; j++)
                new File(queued[i].split(" ")[0] + files[j]).delete();
    }

    public static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    /** The file as big-endian 32-bit words (a job's .RTV or .Tables file). */
    public static int[] words(File f) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath()));
        int[] w = new int[b.remaining() / 4];
        for (int i = 0; i < w.length; i++)
            w[i] = b.getInt();
        return w;
    }

    /** The statements of a code file: after the header, each is a code, a count, then its words. */
    public static Vector ops(File f) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath()));
        b.position(10);
        Vector ops = new Vector();
        while (b.remaining() >= 4) {
            int[] op = new int[2 + b.getShort(b.position() + 2)];
            for (int i = 0; i < op.length; i++)
                op[i] = b.getShort() & 0xFFFF;
            ops.addElement(op);
        }
        return ops;
    }

    /** How many statements of the code file have the code. */
    public static int count(File f, int code) throws Exception {
        Vector ops = ops(f);
        int n = 0;
        for (int i = 0; i < ops.size(); i++)
            if (((int[]) ops.elementAt(i))[0] == code)
                n++;
        return n;
    }

    /** Whether the words hold the run of words, in order and together. */
    public static boolean holds(int[] words, int... run) {
        for (int i = 0; i + run.length <= words.length; i++) {
            int j = 0;
            while (j < run.length && words[i + j] == run[j])
                j++;
            if (j == run.length)
                return true;
        }
        return false;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
            b.write(buf, 0, n);
        return b.toByteArray();
    }
}
