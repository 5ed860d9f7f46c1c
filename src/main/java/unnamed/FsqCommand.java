package unnamed;

import java.util.Hashtable;

/**
 * Frequency-shifted quadrature: sets the receiver's current transmitter to the offset given by the
 * element, or by the "oslsfrq" parameter when the element has none. The offset is bound through an
 * FrequencyOffset control over the transmitter's frequency control, one per transmitter.
 */
public class FsqCommand extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public Hashtable offsets;
    public Double delay;

    public FsqCommand(PulseSequenceConsole c)
    {
        context = c;
        offsets = new Hashtable(8);

        ModuleProvider        xmtr  = (ModuleProvider) context.getAmpChannel(0);

        delay = xmtr.getSecondaryModule().getMaxValue();
        context.addVariable("FSQ_DELAY", delay);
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
            var = (SeqVariable) context.getListener().getParamStore().getParam("oslsfrq");

        if (var == null)
            return false;

        AbstractParamHandler  encoder = getEncoder(owner);

        if (encoder == null)
            return false;

        return bindVariable(var, encoder);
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
