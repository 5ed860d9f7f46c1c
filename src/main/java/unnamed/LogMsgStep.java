package unnamed;

import java.net.Socket;

/**
 * Shows the messages of the run, as CommandExecutor does after an abort: when there are any, the
 * log is written and the host is told to show it (cat('<log>')), or they are printed when the
 * host cannot be reached. With dequeue (the default) the messages are then cleared; Check keeps
 * them.
 */
public class LogMsgStep extends Command {

    public boolean dequeue = true;

    public LogMsgStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public LogMsgStep(String name, Socket inSock, Experiment h, boolean dequeue) {
        super(name, inSock, h);
        this.dequeue = dequeue;
    }

    public void run() throws ResultException {
        if (!MessageLog.hasNoMessages()) {
            MessageLog.writeLogs(true);
            if (!runCommand("cat('" + MessageLog.getLogFile() + "')\n"))
                MessageLog.displayAll();
        }
        if (dequeue)
            MessageLog.clearMessages();
    }
}
