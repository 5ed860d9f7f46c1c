package unnamed;

import java.io.File;

import lanravik.LanraVik;

/**
 * The start of the server:
 *   java unnamed.PsgServer <queue name> <idle minutes> <debug level> <host> <port>
 * where host and port are where the host program listens for the commands the server sends
 * back. It creates the shared context, the request queue, the parser, the executor thread and
 * the listener thread, which writes "<port> <pid> <queue name> ready" to /vnmr/acqqueue/jinfo1.
 * An idle minutes of 0 waits for requests for ever.
 */
public class PsgServer {

    public static void main(String[] args) {
        String qname = args[0];
        Logger.setLevel(Integer.parseInt(args[2]));
        MessageWriter.setDefaultAddress(args[3], Integer.parseInt(args[4]));
        new File("/vnmr/acqqueue").mkdirs();
        new File("/vnmr/tmp").mkdirs();
        MessageLog.setLogLocation("/vnmr/tmp", "psg.error");
        LanraVik.SetupLanraVik();

        Experiment experiment = new Experiment(qname, new MessageWriter());
        MessageQueue queue = new MessageQueue();
        new CommandExecutor(queue);
        new CommandServer(queue, new RequestParser(experiment), qname, Integer.parseInt(args[1]));
    }
}
