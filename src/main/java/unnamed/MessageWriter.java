package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;

/**
 * The channel to the host program (host commands such as setvalue(..), create(..), cat('..'))
 * and, for runtime table updates, to the acquisition process. Every message goes over its own
 * connection to the address the start sets (defaultHost, defaultPort): a line written outside a
 * message is sent at once; between begin and finish the pieces are gathered and finish sends them
 * together. Without an address (port 0) the writer is not connected, and callers fall back.
 */
public class MessageWriter {

    public static String defaultHost = "127.0.0.1";
    public static int defaultPort = 0;

    public String host;
    public int port;
    public ByteArrayOutputStream buffer = null;
    public DataOutputStream data = null;

    public MessageWriter() {
        this(defaultHost, defaultPort);
    }

    public MessageWriter(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static void setDefaultAddress(String h, int p) {
        defaultHost = h;
        defaultPort = p;
    }

    public boolean isConnected() {
        return port > 0;
    }

    /** Sends one host command; the caller ends it with a newline. False when it was not sent. */
    public boolean send(String str) {
        return sendBytes(str.getBytes(), str);
    }

    public boolean sendBytes(byte[] bytes, String what) {
        OutputStream out = null;
        Socket sock = null;
        boolean sent = false;
        try {
            sock = new Socket(host, port);
            out = sock.getOutputStream();
            out.write(bytes);
            out.flush();
            sent = true;
        } catch (IOException e) {
            Logger.error(new StringBuffer("MessageWriter: '").append(what)
                          .append("' not sent: ").append(e).toString());
        } finally {
            try {
                if (sock != null) sock.close();
            } catch (IOException e) { }
        }
        return sent;
    }

    public void write(String str) {
        if (data == null) {
            send(str);
            return;
        }
        try {
            data.writeBytes(str);
        } catch (IOException e) { }
    }

    public void write(int value) {
        try {
            if (data != null)
                data.writeInt(value);
        } catch (IOException e) { }
    }

    public void write(RtTable table) {
        try {
            if (data != null)
                table.writeTo(data);
        } catch (IOException e) { }
    }

    public void flush() {
    }

    /**
     * A writer over a connection of its own; closing it ends that connection. When no connection
     * can be made, what is written is dropped.
     */
    public PrintWriter getWriter() {
        try {
            return new PrintWriter(new Socket(host, port).getOutputStream());
        } catch (IOException e) {
            Logger.error(new StringBuffer("MessageWriter: no connection: ").append(e).toString());
            return new PrintWriter(new StringWriter());
        }
    }

    /** Starts a message of about size bytes; false when there is nowhere to send it. */
    public boolean begin(int size) {
        if (!isConnected())
            return false;
        buffer = new ByteArrayOutputStream(size);
        data = new DataOutputStream(buffer);
        return true;
    }

    /** Sends the message gathered since begin. */
    public void finish() {
        if (data == null)
            return;
        byte[] msg = buffer.toByteArray();
        data = null;
        buffer = null;
        sendBytes(msg, "message");
    }
}
