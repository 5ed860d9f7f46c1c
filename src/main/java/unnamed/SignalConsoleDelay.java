/*
 * Sends named signals through the direct channel and reports how long each one takes. The
 * constructor defines SIGNALCONSOLE_DELAY and IUPDT_DELAY from the channel's timeouts for
 * setup_cmplt and iupdt_sigcmplt. genAcqCodes and getDRT both need a string argument with exactly
 * one value.
 */
package unnamed;

/**
 * Interface for controlling Console Delay.
 */
public class SignalConsoleDelay
        extends BaseConsoleInterface {
    public PulseSequenceConsole context;
    public DirectChannel hardware;


    public SignalConsoleDelay(PulseSequenceConsole ps) {
        super();
        context = ps;
        hardware = context.directChannel;
        context.defineVariable("SIGNALCONSOLE_DELAY", hardware.getTimeout("setup_cmplt"));
        context.defineVariable("IUPDT_DELAY", hardware.getTimeout("iupdt_sigcmplt"));
    }


    public boolean genAcqCodes(Object obj, Object arg) {
        StringVariable delayString = (StringVariable) arg;
        // An empty or arrayed string only logs a warning and returns false, so no signal is sent.
        if (delayString.getValueCount() != 1) {
            Logger.warn("SignalConsole takes one string value.");
            return false;
        }
        hardware.signal(delayString.stringValueAt(0));
        return true;
    }

    // DRT accessor function: the timeout of the named signal.
    public Double getDRT(Object obj, Object arg) {
        StringVariable delayString;
        delayString = (StringVariable) arg;
        // A null or multi-valued argument gives 0 instead of a timeout.
        if (delayString == null || delayString.getValueCount() != 1) {
            return new Double(0.0);
        }
        return hardware.getTimeout(delayString.stringValueAt(0));
    }

}
