/*
 * Stand-in for the host program that drives the server. Run it with the single-file source
 * launcher:
 *
 *   java stubs/HostClient.java [-listen <port>] <word> [<records file> | -]
 *
 * It reads the port from the info file the server writes (/vnmr/acqqueue/jinfo1:
 * "<port> <pid> <queue name> ready"), connects on loopback, sends the word and a newline, then,
 * when a records file (or - for standard input) is given, its parameter records followed by an
 * empty line (the format is in unnamed/ParameterReader.java), and prints the reply ("ack").
 * With -listen it also accepts, on loopback at <port> (the host address the server was started
 * with), the host commands the server sends back (setvalue(...), cat(...), runtime updates) and
 * prints them, until shortly after the reply. With -listen and no word it only listens, until
 * killed.
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HostClient {

    static final String INFO_FILE = "/vnmr/acqqueue/jinfo1";

    public static void main(String[] args) throws Exception {
        int a = 0;
        int listenPort = -1;
        if (args.length > 1 && args[0].equals("-listen")) {
            listenPort = Integer.parseInt(args[1]);
            a = 2;
        }
        if (listenPort >= 0) {
            ServerSocket hostSocket = new ServerSocket(listenPort, 50, InetAddress.getLoopbackAddress());
            Thread listener = new Thread(() -> listen(hostSocket));
            listener.setDaemon(true);
            listener.start();
            if (a >= args.length) {
                listener.join();
                return;
            }
        }
        if (a >= args.length) {
            System.err.println("usage: java stubs/HostClient.java [-listen <port>] <word> [<records file> | -]");
            System.exit(2);
        }
        String word = args[a];
        String records = (a + 1 < args.length) ? args[a + 1] : null;

        String info = new String(Files.readAllBytes(Paths.get(INFO_FILE))).trim();
        System.out.println("info: " + info);
        int port = Integer.parseInt(info.split("\\s+")[0]);

        try (Socket sock = new Socket(InetAddress.getLoopbackAddress(), port)) {
            OutputStream out = sock.getOutputStream();
            out.write((word + "\n").getBytes());
            if (records != null) {
                BufferedReader in = records.equals("-")
                    ? new BufferedReader(new InputStreamReader(System.in))
                    : new BufferedReader(new FileReader(records));
                for (String line = in.readLine(); line != null; line = in.readLine())
                    out.write((line + "\n").getBytes());
                out.write("\n".getBytes());
            }
            out.flush();
            String reply = new String(readAll(sock.getInputStream())).trim();
            System.out.println("reply: " + (reply.length() == 0 ? "(none, connection closed)" : reply));
        }
        if (listenPort >= 0)
            Thread.sleep(1000);   // host commands sent just before the reply may still arrive
    }

    static void listen(ServerSocket hostSocket) {
        try {
            while (true) {
                try (Socket s = hostSocket.accept()) {
                    String msg = new String(readAll(s.getInputStream()), "ISO-8859-1");
                    for (String line : msg.split("\n"))
                        if (line.trim().length() > 0)
                            System.out.println("host command: " + line);
                }
            }
        } catch (Exception e) {
            System.out.println("listener: " + e);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n = in.read(b); n >= 0; n = in.read(b))
            buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
