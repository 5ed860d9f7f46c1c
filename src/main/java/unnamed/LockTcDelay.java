package unnamed;

import java.util.Vector;

/**
 * Sets the lock time constants: the first argument (tc) through the lock channel's time-constant
 * control, the second (acqtc) through its acquisition time-constant control.
 */
public class LockTcDelay extends BindingCommand
{
    public LockChannel lock;
    public Double delay;

    public LockTcDelay(PulseSequenceConsole c)
    {
        context = c;
        lock = context.lockChannel;

        // Both constants are loaded, so the delay is the sum of the two.
        delay = new Double(lock.getPulseSource().getMaxValue().doubleValue()
                           + lock.getSettings().getMaxValue().doubleValue());
        context.defineVariable("LOCKTC_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (lock == null)
            return false;

        Vector                arguments = (Vector) args;

        if (!bindVariable((SeqVariable) arguments.elementAt(0), lock.getPulseSource()))
            return false;

        return bindVariable((SeqVariable) arguments.elementAt(1), lock.getSettings());
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
