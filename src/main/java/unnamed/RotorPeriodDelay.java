/*
 * Emits the rotor period read command and publishes the rotor's period delay. The constructor
 * takes the direct channel and the spin control from the console, sets the delay from the rotor's
 * state-one value (or 0 with no rotor) and defines PSYNC_DELAY. genAcqCodes takes two arguments: a
 * controlling variable whose name gets a symbol-table slot, and a delay variable whose default
 * must be a runtime variable. The rotor builds the command from the slot and the default's offset,
 * and the command is emitted as rotorRead; with no command, a warning is logged and false is
 * returned.
 */
package unnamed;

import java.util.Vector;

import util.JpsgError;

/**
 * Interface for ROTOR PERIOD sync functions.
 */
public class RotorPeriodDelay
        extends BaseConsoleInterface {
    /**
     * Used here only for its delay control, which is bound to the delay variable's default
     * updater.
     */
    public DirectChannel hardware;
    public SpinControl rotor;
    public PulseSequenceConsole context;
    public Double delay;
    public Double zeroDelay;

    /**
     * The delay is the rotor's state-one value, published as PSYNC_DELAY; 0 without a rotor.
     */
    public RotorPeriodDelay(PulseSequenceConsole ps) {
        context = ps;
        hardware = context.directChannel;
        rotor = context.spinControl;
        delay = (rotor != null) ? rotor.getStateOne() : new Double(0.0);
        zeroDelay = new Double(0.0);
        context.defineVariable("PSYNC_DELAY", delay);
    }


    public boolean genAcqCodes(Object obj, Object arg) {
        if (rotor == null) {
            // Rotor not active
            return false;
        }
        Vector argList = (Vector) arg;
        if (argList.size() != 2) {
            Object tmpO[] = {"RotorPeriod: Invalid num arguments: " + argList.size(),
                             new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "STRINGMSGE", tmpO));
        }
        NumericVariable contDelay = (NumericVariable) argList.elementAt(0);
        NumericVariable delayNum = (NumericVariable) argList.elementAt(1);

        int delayIndex = -1;

        // aquires the master delay
        delayIndex = context.symbolTable.indexOf(contDelay.getName());
        // The name is declared with size 1 only when absent, so repeated calls with the same
        // controlling name share one slot.
        if (delayIndex < 0) { // Not define yet, nc_define it.
            delayIndex = context.symbolTable.declare(contDelay.getName(), 1).getOffset();
        }

//=====================================================
// Setup Variables and process defaults (rotorRead)

        DelayControl channel = hardware.getChannel();

        // The updater is bound to the direct channel's delay control, not to the rotor, and is set
        // as the initial value before the default is tested.
        if (!delayNum.hasDefaults()) {
            RtVarUpdater updater = new RtVarUpdater(delayNum, channel);
            updater.apply();
            delayNum.setInitialValue(updater);
        }

        CmdStream command = null;
        if (delayNum.getDefault() instanceof RuntimeVariable) {
            int index = ((RuntimeVariable) delayNum.getDefault()).getOffset();
            command = rotor.getCommand(delayIndex, index);
        } else {
            Object tmpO[] = {"rotorRead: This delay cannot be arrayed.", new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "STRINGMSGE", tmpO));
        }
        // A null command comes either from a default that is not a runtime variable, in which case
        // an error is also logged before this warning, or from the rotor's getCommand.
        if (command != null) {
            ((CommandEmitter) context).codeGenerator.emit("rotorRead", command);
            return true;
        }
        Object tmpO[] = new Object[2];
        tmpO[0] = "MAS Rotor not configured";
        tmpO[1] =  new java.util.Date();
        MessageLog.addMessage(JpsgError.makeWarning(consoleWarningClass == null ? (consoleWarningClass = loadClass("galneLin.ConsoleWarning")) : consoleWarningClass, context.currentValue(), "STRINGMSGE", tmpO));
        return false;
    }

    // DRT accessor function. Simply return the fixed delay. No arg.
    public Double getDRT(Object obj, Object arg) {
        return delay;
    }

    /**
     * Cached error class, loaded by loadClass on first use.
     */
    public static Class consoleErrorClass = null;
    /**
     * Warning class, cached separately and loaded on the first warning.
     */
    public static Class consoleWarningClass = null;

    /**
     * Wraps Class.forName and rethrows ClassNotFoundException as NoClassDefFoundError, so the
     * callers' inline expressions need no try block.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

}
