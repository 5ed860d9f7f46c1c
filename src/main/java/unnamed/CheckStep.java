package unnamed;

import java.net.Socket;

import belvitor.ListElement;

/**
 * Check: the validation passes only (delays, rf power); nothing is written or queued. What they
 * find is in the message log, which LogMsg shows.
 */
public class CheckStep extends Command {

    public CheckStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        ListElement root = buildSequence();
        bindSequence(root);
        checkSequence(root);
    }
}
