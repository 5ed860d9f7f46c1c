package unnamed;

/**
 * Sets the receiver gain through the receiver's gain control, or the lock gain when the element
 * names the lock.
 */
public class GainCommand extends BindingCommand
{
    public GainCommand(PulseSequenceConsole c)
    {
        context = c;

        RcvrChannel           rcvr  = (RcvrChannel) context.getScanControl(0);

        context.defineVariable("GAIN_DELAY", rcvr.getDelayCtl().getMaxValue());
        context.defineVariable("LOCKGAIN_DELAY", context.lockChannel.getGateController().getMaxValue());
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

    public Double getDRT(Object owner, Object args)
    {
        AbstractParamHandler  encoder = getEncoder(owner);

        if (encoder == null)
            return new Double(0.0);

        return encoder.getMaxValue();
    }
}
