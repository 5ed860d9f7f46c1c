package unnamed;

/**
 * The handlers' view of a transmitter channel: its index, limits, timing flag, mode control,
 * modulation variables, frequency and filter, next to the modules of ModuleProvider.
 */
public interface Event extends ModuleProvider {

    public int getChannel();

    public ControlLimits getLimits();

    public ControlLimits getGateLimits();

    public ControlLimits getAlternateLimits();

    public RuntimeVariable getTimingBlock();

    public AbstractParamHandler getModeControl();

    public StringVariable getStringVar();

    public NumericVariable getNumericVar();

    public void setValue(NumericVariable var);

    public void setValue(StringVariable var);

    public AbstractParamHandler getControl(Object key);

    public SeqVariable getSequence();

    public double getFrequency();

    public int getFilter();
}
