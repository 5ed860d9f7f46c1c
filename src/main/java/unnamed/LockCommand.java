package unnamed;

/**
 * Switches lock sampling on or off: the flag is bound to the lock channel's sample control.
 */
public class LockCommand extends BindingCommand
{
    public Double delay;

    public LockCommand(PulseSequenceConsole c)
    {
        context = c;
        delay = context.lockChannel.getLockSample().getMaxValue();
        context.defineVariable("LOCK_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        return bindVariable((BooleanVariable) args, ((LockChannel) owner).getLockSample());
    }

    public Double getDRT(Object owner, Object args)
    {
        if (owner == null)
            return new Double(0.0);

        return delay;
    }
}
