/*
 * Emits the console command for a hardware register read that is followed by a delay, and
 * publishes that read's fixed delay. The constructor takes the delay from the direct channel's
 * state-four value and defines it as READHW_DELAY; getDRT returns that same object. genAcqCodes
 * takes three arguments in order: a single-valued register address, a variable whose name reserves
 * a symbol-table slot, and a directive whose default must be a runtime variable. The address, the
 * slot offset and the directive's offset go to the channel's getCommand, and the result is emitted
 * under the label ReadHw.
 */
package unnamed;

import java.util.Vector;

import util.JpsgError;

public class ReadHwDelay
        implements ConsoleInterface2 {
    /**
     * Direct channel read from the console at construction; genAcqCodes returns false when it is
     * null.
     */
    public DirectChannel hardware;
    public PulseSequenceConsole context;
    public Double delay;
    public Double zeroDelay;

    public ReadHwDelay(PulseSequenceConsole ps) {
        context = ps;
        hardware = context.directChannel;
        delay = hardware.getStateFour();
        zeroDelay = new Double(0.0);
        context.defineVariable("READHW_DELAY", delay);
    }


    public boolean genAcqCodes(Object obj, Object arg) {
        if (hardware == null) {
            return false;
        }
        Vector argList = (Vector) arg;
        if (argList.size() != 3) {
            Object tmpO[] = {"ReadHw: Invalid num arguments: " + argList.size(),
                             new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "STRINGMSGE", tmpO));
        }
        NumericVariable regNum = (NumericVariable) argList.elementAt(0);
        // This is a dummy variable that is used as a place holder to allocate a unique id for this read delay.
        NumericVariable delayNum = (NumericVariable) argList.elementAt(1);
        // This tells how long to delay after the read.
        NumericVariable directive = (NumericVariable) argList.elementAt(2);


        // regInt stays 0 when the address is not a single value, after the error is logged; for
        // example, an address arrayed over three values logs Invalid address and 0 is passed on as
        // the address.
        int delayIndex = -1;
        int regInt = 0;
        if (regNum.getValueCount() == 1) {
            regInt = regNum.intValueAt(0);
        } else {
            Object tmpO[] = {"ReadHw: Invalid address. Address missing or arrayed.",
                             new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "STRINGMSGE", tmpO));
        }

//   aquire delay
        delayIndex = context.symbolTable.indexOf(delayNum.getName());
        // Declaring the name with size 1 gives it a slot, so a later call with the same name finds
        // it through indexOf and reuses that offset instead of declaring it again.
        if (delayIndex < 0) { // Not define yet, nc_define it.
            delayIndex = context.symbolTable.declare(delayNum.getName(), 1).getOffset();
        }

//=====================================================
// Setup Variables and process defaults (readHw)

        DelayControl channel = hardware.getChannel();

        // A directive with no defaults yet gets an updater bound to the direct channel's delay
        // control; the updater is applied and set as its initial value before its default is
        // tested below.
        if (!directive.hasDefaults()) {
            RtVarUpdater updater = new RtVarUpdater(directive, channel);
            updater.apply();
            directive.setInitialValue(updater);
        }

        // If the default is not a runtime variable, an error is logged and nothing is emitted.
        CmdStream command = null;
        if (directive.getDefault() instanceof RuntimeVariable) {
            int offset = ((RuntimeVariable) directive.getDefault()).getOffset();
            command = hardware.getCommand(regInt, delayIndex, offset);
        } else { // Logic currently not defined.
            Object tmpO[] = {"readHw: This delay cannot be arrayed.", new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "STRINGMSGE", tmpO));
        }

        // There is no command when the default was not a runtime variable or when getCommand
        // returned null, and in both cases nothing is emitted.
        if (command == null) {
            return false;
        }
        ((CommandEmitter) context).codeGenerator.emit("ReadHw", command);// Emits the code!!
        return true;

    }


    public Double getDRT(Object obj, Object vvals) {
        return delay;
    }

    /**
     * Error class, cached on first use through loadClass; it is static, so every instance shares
     * it.
     */
    public static Class consoleErrorClass = null;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * it can be called inside the conditional expressions above without a try block.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }


}
