package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;

/**
 * The reset before any sequence work: clears the messages and the old log, builds the console
 * from the loaded parameters on first use, resets its tables, state and channel order, starts a
 * fresh waveform manager, and makes sure the run's flags exist.
 */
public class InitCmdStep extends Command {

    public InitCmdStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        MessageLog.clearMessages();
        // writeLogs appends, so the log of the previous run goes first.
        new File(MessageLog.getLogFile()).delete();
        handler.current = null;
        if (handler.console == null) {
            try {
                handler.buildConsole();
            } catch (IOException e) {
                throw new ResultException(name, e.toString());
            }
        }
        PulseSequenceConsole console = handler.console;
        console.resetTables();
        // The runtime slots and tables are new: bindings and updaters into the old ones go, and
        // this run binds its variables anew.
        for (Enumeration e = handler.variables.elements(); e.hasMoreElements();) {
            Object v = e.nextElement();
            if (v instanceof SeqVariable) {
                ((SeqVariable) v).clearDefaults();
                ((SeqVariable) v).clearInitialValues();
            }
        }
        dropRunVariables(handler.variables);
        console.resetAll();
        // The shape patterns were kept in the old tables: each run registers its own.
        console.resetDdModulators();
        console.resetParams();
        console.resetChannelOrder(null);
        console.setRunning(false);
        handler.factory.setContext(handler.variables);
        handler.resetWaveforms();
        setFlag("implicitAcq", true);
        setFlag("goflag", false);
        // The array loops of the compile load raflag as a boolean; a new run does not resume.
        setFlag("raflag", false);
    }

    /**
     * What the last sequence defined (its variables, loop and array counters: none has the
     * parameters' observer) goes with its run, so the next run declares them anew and a parameter
     * record of the same name (NewParms) becomes a parameter again.
     */
    public static void dropRunVariables(ParamStore variables) {
        Object[] names = variables.keySet().toArray();
        for (int i = 0; i < names.length; i++) {
            Object v = variables.get(names[i]);
            if (v instanceof SeqVariable && ((SeqVariable) v).countObservers() == 0)
                variables.remove(names[i]);
        }
    }
}
