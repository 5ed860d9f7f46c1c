package unnamed;

/**
 * Sets the receiver gain through the receiver's gain control, or the lock gain when the element
 * names the lock.
 */
public class GainCommand extends BaseConsoleInterface
{
    public PulseSequenceConsole context;

    public GainCommand(PulseSequenceConsole c)
    {
        context = c;

        RcvrChannel           rcvr  = (RcvrChannel) context.getScanControl(0);

        context.addVariable("GAIN_DELAY", rcvr.getDelayCtl().getMaxValue());
        context.addVariable("LOCKGAIN_DELAY", context.lockChannel.getGateController().getMaxValue());
    }

    /**
     * The gain encoder of a receiver or of the lock; null for anything else.
     */
    public AbstractParamHandler getEncoder(Object owner)
    {
        if (owner instanceof RcvrChannel)
            return ((RcvrChannel) owner).getDelayCtl();

        if (owner instanceof LockChannel)
            return ((LockChannel) owner).getGateController();

        return null;
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        AbstractParamHandler  encoder = getEncoder(owner);

        if (encoder == null)
            return false;

        return bindVariable((NumericVariable) args, encoder);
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
        AbstractParamHandler  encoder = getEncoder(owner);

        if (encoder == null)
            return new Double(0.0);

        return encoder.getMaxValue();
    }
}
