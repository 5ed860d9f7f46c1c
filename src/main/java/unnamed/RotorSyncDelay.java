/*
 * Emits a rotor sync command and publishes the rotor's sync delay. The constructor sets the delay
 * from the rotor's state-two value, or 0 with no rotor, and defines it as ROTORSYNC_DELAY.
 * genAcqCodes takes one sequence variable rather than a list. It resolves that variable through
 * the console to a runtime variable and passes its offset to the rotor's getCommand. The command
 * is emitted as rotorSync.
 */
package unnamed;

import util.JpsgError;

/**
 * Interface for ROTOR sync functions.
 */
public class RotorSyncDelay
        extends BaseConsoleInterface {
    public SpinControl rotor;
    public PulseSequenceConsole context;
    public Double delay;
    public Double zeroDelay;

    /**
     * The delay is the rotor's state-two value, published as ROTORSYNC_DELAY; 0 without a rotor.
     */
    public RotorSyncDelay(PulseSequenceConsole ps) {
        context = ps;
        rotor = context.spinControl;
        delay = (rotor != null) ? rotor.getStateTwo() : new Double(0.0);
        zeroDelay = new Double(0.0);
        context.defineVariable("ROTORSYNC_DELAY", delay);
    }


    public boolean genAcqCodes(Object obj, Object arg) {
        if (rotor == null) {
            // Rotor not active
            return false;
        }
        SeqVariable argList = (SeqVariable) arg;
        if (argList == null) {
            Object tmpO[] = {"RotorSync: Invalid arguments: none", new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "STRINGMSGE", tmpO));
        }
        RuntimeVariable contDelay = context.resolveValue(argList);

        //  aquires the master delay

//=====================================================

        CmdStream command = rotor.getCommand(contDelay.getOffset());
        if (command != null) {
            ((CommandEmitter) context).codeGenerator.emit("rotorSync", command);
            return true;
        }
        // A null command from the rotor gives only a Logger warning, not a MessageLog entry, and
        // nothing is emitted.
        Logger.warn("MAS Rotor not configured.");
        return false;
    }

    public Double getDRT(Object obj, Object vvals) {
        return delay;
    }

    /**
     * Error class, cached on first use by loadClass and shared by every instance.
     */
    public static Class consoleErrorClass = null;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }


}
