package unnamed;

/**
 * Base of the console commands that bind a sequence variable to an encoder of the console
 * (FrequencyCommand, GainCommand, LockCommand, ...).
 */
public abstract class BindingCommand extends BaseConsoleInterface
{
    public PulseSequenceConsole context;

    /** What bindingIndex returns for a variable bound to an incompatible encoder. */
    public static final int REJECTED = Integer.MIN_VALUE;

    /**
     * The index of the variable's binding to the encoder: a compatible binding is reused, else a
     * new one is made and applied. REJECTED when the variable is bound to an incompatible encoder.
     */
    public int bindingIndex(SeqVariable var, AbstractParamHandler encoder)
    {
        int                   encIndex = -1;

        if (var.hasDefaults())
        {
            if (!context.checkEncoder(var, encoder))
                return REJECTED;

            encIndex = context.indexOfEncoder(var, encoder);
        }

        if (encIndex < 0)
        {
            RtVarUpdater  updater = new RtVarUpdater(var, encoder);

            updater.apply();
            var.addInitialValue(updater);
            encIndex = var.getDefaultCount() - 1;
        }
        return encIndex;
    }

    /**
     * Binds the variable to the encoder, reusing a compatible binding, and loads it: a
     * runtime-variable default by offset, a table default by reference number and index offsets.
     * A variable bound to an incompatible encoder is rejected.
     */
    public boolean bindVariable(SeqVariable var, AbstractParamHandler encoder)
    {
        int                   encIndex = bindingIndex(var, encoder);

        if (encIndex == REJECTED)
            return false;

        if (var.getDefaultAt(encIndex) instanceof RuntimeVariable)
            encoder.setChannel(((RuntimeVariable) var.getDefaultAt(encIndex)).getOffset());
        else
            encoder.setParams(((RtTable) var.getDefaultAt(encIndex)).getRefNumber(),
                              context.toIndexArray(var.getChildren()));

        return true;
    }
}
