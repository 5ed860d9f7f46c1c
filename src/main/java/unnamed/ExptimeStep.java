package unnamed;

import java.net.Socket;

import belvitor.ListElement;

/**
 * Exptime: times the bound sequence and writes the time to dpstime in curexp.
 */
public class ExptimeStep extends Command {

    public ExptimeStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        ListElement root = buildSequence();
        bindSequence(root);
        ExpTimeCalculator calc = new ExpTimeCalculator(handler.variables, false);
        root.accept(calc);
        calc.writeExpTimeFile();
    }
}
