package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * NewParms: loads the parameter records that follow the word into the shared parameter table,
 * attaching the observer that UpdateParm relies on.
 */
public class NewParmsStep extends Command {

    public NewParmsStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        // A record named like a variable of the last sequence must not just override it.
        InitCmdStep.dropRunVariables(handler.variables);
        try {
            ParameterLoader.loadParameters(handler.variables,
                                           new ParameterReader(inSock.getInputStream()),
                                           handler.observer);
        } catch (IOException e) {
            throw new ResultException(name, e.toString());
        }
        handler.factory.setContext(handler.variables);
    }
}
