/*
 * Emits the code that sets a room-temperature shim and publishes the shim delay. The constructor
 * takes the shim control from the console's table, reads its delay and extra delay (both 0 without
 * one) and defines SHIM_DELAY. genAcqCodes takes a shim name that must hold a single value and a
 * delay variable. A runtime-variable default yields a single instruction; any other default is
 * used as a table, giving a table instruction.
 */
package unnamed;

import java.util.Vector;

import util.JpsgError;

/**
 * Interface for Room Temperature Shims console functions.
 */
public class ShimDelay
        extends BaseConsoleInterface {
    public PulseSequenceConsole context;
    public ShimControl shim;
    public Double delay;
    public Double extraDelay;

    public ShimDelay(PulseSequenceConsole context) {
        this.context = context;
        shim = (ShimControl) this.context.getTable();
        if (shim == null) {
            delay = new Double(0.0);
            extraDelay = new Double(0.0);
        } else {
            delay = shim.getDelay();
            extraDelay = shim.getExtraDelay();
        }
        this.context.defineVariable("SHIM_DELAY", delay);
    }


    public boolean genAcqCodes(Object obj, Object arg) {
        // Returns false before reading any arguments when the console has no shim table.
        if (shim == null) { // Shims are missing from the system
            return false;
        }
        Vector arglist = (Vector) arg;
//  Make sure the argument count is correct.
        if (arglist.size() != 2) {
            Object tmpO[] = {"SetShim: Invalid num arguments: " + arglist.size(),
                             new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "STRINGMSGE", tmpO));
        }
        StringVariable shimname = (StringVariable) arglist.elementAt(0);
        SeqVariable delayNum = (NumericVariable) arglist.elementAt(1);

//=====================================================
// Setup Variables and process defaults (shim)


        if (!delayNum.hasDefaults()) {
            // The updater here is bound to the shim control itself, and it is set as the initial
            // value before the default's type is checked.
            RtVarUpdater updater = new RtVarUpdater(delayNum, shim);
            updater.apply();
            delayNum.setInitialValue(updater);
        }

        CmdStream command = null;
        String name;
        // An arrayed name, for example two shim names, logs an error and returns false without
        // emitting anything.
        if (shimname.getValueCount() == 1) {
            name = (String) shimname.getValue(0);
        } else {
            Logger.error("setShim: Error shimName cannot be arrayed  ");
            return false;
        }
        if (delayNum.getDefault() instanceof RuntimeVariable) {
            int index = ((RuntimeVariable) delayNum.getDefault()).getOffset();
            command = shim.makeInstruction(name, index);
        } else {
            // A default that is not a runtime variable is cast to RtTable; its reference number
            // and the slot array built from the variable's children describe the arrayed delay.
            int index = ((RtTable) (delayNum.getDefault())).getRefNumber();
            int[] varraysize = context.toSlotArray(delayNum.getChildren());
            command = shim.makeTableInstruction(name, index, varraysize);
        }

        ((CommandEmitter) context).codeGenerator.emit("setShim", command);
        return true;
    }

    public Double getDRT(Object obj, Object vvals) {
        return delay;
    }

    public static Class consoleErrorClass = null;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
