package unnamed;

import java.util.Hashtable;

/**
 * Frequency-shifted quadrature: sets the receiver's current transmitter to the offset given by the
 * element, or by the "oslsfrq" parameter when the element has none. The offset is bound through an
 * FrequencyOffset control over the transmitter's frequency control, one per transmitter.
 */
public class FsqCommand extends BindingCommand
{
    public Hashtable offsets;
    public Double delay;

    public FsqCommand(PulseSequenceConsole c)
    {
        context = c;
        offsets = new Hashtable(8);

        ModuleProvider        xmtr  = (ModuleProvider) context.getChannelModule(0);

        delay = xmtr.getSecondaryModule().getMaxValue();
        context.defineVariable("FSQ_DELAY", delay);
    }

    /**
     * The offset control of the given transmitter's frequency control, made on first use.
     */
    public AbstractParamHandler getEncoder(Object owner)
    {
        AbstractParamHandler  source = ((ModuleProvider) owner).getSecondaryModule();

        if (source == null)
            return null;

        FrequencyOffset       encoder = (FrequencyOffset) offsets.get(source);

        if (encoder == null)
        {
            RcvrChannel       rcvr = (RcvrChannel) context.getScanControl(0);

            encoder = new FrequencyOffset(source, rcvr.getDataCtl(), context);
            offsets.put(source, encoder);
        }
        return encoder;
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        SeqVariable           var = (SeqVariable) args;

        if (var == null)
            var = (SeqVariable) context.getListener().getVariables().get("oslsfrq");

        if (var == null)
            return false;

        AbstractParamHandler  encoder = getEncoder(owner);

        if (encoder == null)
            return false;

        return bindVariable(var, encoder);
    }

    public Double getDRT(Object owner, Object args)
    {
        if (owner == null)
            return new Double(0.0);

        return delay;
    }
}
