package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The last step of every word: answers "ack" on the word's socket and closes it.
 */
public class AckStep extends Command {

    public AckStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        try {
            OutputStream out = inSock.getOutputStream();
            out.write("ack\n".getBytes());
            out.flush();
        } catch (IOException e) {
            System.out.println(e);
        } finally {
            try {
                inSock.close();
            } catch (IOException e) {
                System.out.println(e);
            }
        }
    }
}
