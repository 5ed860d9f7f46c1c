package unnamed;

/**
 * Switches lock sampling on or off: the flag is bound to the lock channel's sample control.
 */
public class LockCommand extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public Double delay;

    public LockCommand(PulseSequenceConsole c)
    {
        context = c;
        delay = context.lockChannel.getLockSample().getMaxValue();
        context.addVariable("LOCK_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        return bindVariable((BooleanVariable) args, ((LockChannel) owner).getLockSample());
    }

    /**
     * Binds the variable to the encoder, reusing a compatible binding, and loads it: a
     * runtime-variable default by offset, a table default by reference number and index offsets.
     * A variable bound to an incompatible encoder is rejected.
     */
    public boolean bindVariable(SeqVariable var, AbstractParamHandler encoder)
    {
        int                   encIndex = -1;

        if (var.hasDefaults())
        {
            if (!context.checkEncoder(var, encoder))
                return false;

            encIndex = context.indexOfEncoder(var, encoder);
        }

        if (encIndex < 0)
        {
            RtVarUpdater  updater = new RtVarUpdater(var, encoder);

            updater.apply();
            var.addInitialValue(updater);
            encIndex = var.getDefaultCount() - 1;
        }

        if (var.getDefaultAt(encIndex) instanceof RuntimeVariable)
            encoder.setChannel(((RuntimeVariable) var.getDefaultAt(encIndex)).getOffset());
        else
            encoder.setParams(((RtTable) var.getDefaultAt(encIndex)).getRefNumber(),
                              context.toIndexArray(var.getChildren()));

        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        if (owner == null)
            return new Double(0.0);

        return delay;
    }
}
