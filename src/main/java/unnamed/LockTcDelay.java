package unnamed;

import java.util.Vector;

/**
 * Sets the lock time constants: the first argument (tc) through the lock channel's time-constant
 * control, the second (acqtc) through its acquisition time-constant control.
 */
public class LockTcDelay extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public LockChannel lock;
    public Double delay;

    public LockTcDelay(PulseSequenceConsole c)
    {
        context = c;
        lock = context.lockChannel;

        // Both constants are loaded, so the delay is the sum of the two.
        delay = new Double(lock.getPulseSource().getMaxValue().doubleValue()
                           + lock.getSettings().getMaxValue().doubleValue());
        context.addVariable("LOCKTC_DELAY", delay);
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
        return delay;
    }
}
