package unnamed;

import java.util.Date;

import util.JpsgError;

/**
 * Sets the offset frequency (Hz, added to the base) of a transmitter channel through its frequency
 * control. An arrayed offset whose values fall in different bands of the synthesizer is reported.
 */
public class OffsetDelay extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public Double delay;

    public static  Class  consoleErrorClass;

    public OffsetDelay(PulseSequenceConsole c)
    {
        context = c;

        ModuleProvider        xmtr  = (ModuleProvider) context.getAmpChannel(0);

        delay = xmtr.getSecondaryModule().getMaxValue();
        context.addVariable("OFFSET_DELAY", delay);
    }

    public static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        NumericVariable       var     = (NumericVariable) args;
        AbstractParamHandler  encoder = ((ModuleProvider) owner).getSecondaryModule();

        if (encoder == null)
            return false;

        if (var.getValueCount() > 1 && encoder instanceof XmtrFrequencyControl
            && ((XmtrFrequencyControl) encoder).isOutsideRange(var.getValues()))
        {
            Object[]  messageVars = {"OffsetFreq: values of " + var.getName() + " span more than one synthesizer band.", new Date()};

            MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                          context.currentValue(), "STRINGMSG", messageVars));
        }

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

        AbstractParamHandler  encoder = ((ModuleProvider) owner).getSecondaryModule();

        if (encoder == null)
            return new Double(0.0);

        return encoder.getMaxValue();
    }
}
