package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * UpdateParm: applies the parameter records that follow the word to the parameters already
 * loaded. The observer registers each changed variable and those that depend on it; their
 * runtime values and tables are refreshed and sent to the acquisition process for the last job.
 */
public class UpdateParmStep extends Command {

    public static int version = 0;

    public UpdateParmStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        Hashtable registry = new Hashtable();
        handler.observer.setRegistry(registry);
        try {
            ParameterLoader.updateParameters(handler.variables,
                                             new ParameterReader(inSock.getInputStream()));
        } catch (IOException e) {
            throw new ResultException(name, e.toString());
        }
        // Only variables that the codes hold as a runtime value or table are sent.
        Vector updated = new Vector();
        for (Enumeration e = registry.elements(); e.hasMoreElements();) {
            SeqVariable var = (SeqVariable) e.nextElement();
            for (int i = 0; i < var.getUpdaterCount(); i++) {
                if (var.getInitialValueAt(i) instanceof RtVarUpdater)
                    ((RtVarUpdater) var.getInitialValueAt(i)).updateTable();
            }
            if (var.hasDefaults())
                updated.addElement(var);
        }
        if (updated.isEmpty())
            return;
        TableUpdateMessage msg = new TableUpdateMessage(handler.queueName, name,
                                                        new Integer(++version), name,
                                                        handler.jobFile + ".Tables",
                                                        handler.jobFile, handler.console);
        if (!msg.buildUpdate(updated.elements()))
            return;
        msg.transmit();
    }
}
