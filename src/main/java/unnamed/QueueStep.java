package unnamed;

import java.net.Socket;

import lanravik.LanraVik;

/**
 * Hands the job that WriteCodes wrote to the acquisition process, for the server's queue; the
 * acquisition process answers at the address the host listens on.
 */
public class QueueStep extends Command {

    public QueueStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        int ret = LanraVik.SendExpproc(handler.jobFile, handler.queueName,
                                       MessageWriter.defaultHost, MessageWriter.defaultPort);
        if (ret != 0)
            Logger.error("SendExpproc of " + handler.jobFile + " returned " + ret);
    }
}
