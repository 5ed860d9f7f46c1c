package unnamed;

import java.util.Vector;

/**
 * Sets a gradient level on one axis. A single-channel axis binds the level to its channel's
 * gradient value control; a logical axis encodes it rotated by the oblique angles.
 */
public class GradientCommand extends BindingCommand
{
    public GradientCommand(PulseSequenceConsole c)
    {
        context = c;

        Double                delay = new Double(0.0);

        if (context.gradChannels != null && context.gradChannels.size() > 0)
            delay = ((GradChannel) context.gradChannels.elementAt(0)).getGradValue().getMaxValue();

        context.defineVariable("GRADIENT_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        ObliqueGradAxis       axis  = (ObliqueGradAxis) owner;
        NumericVariable       var   = (NumericVariable) ((Vector) args).elementAt(0);

        if (axis.countAxes() != 1)
            return axis.encodeAxis(var);

        AbstractParamHandler  encoder = axis.getAxisEncoder();

        if (encoder == null)
            return false;

        return bindVariable(var, encoder);
    }

    public Double getDRT(Object owner, Object args)
    {
        if (owner == null)
            return new Double(0.0);

        ObliqueGradAxis       axis  = (ObliqueGradAxis) owner;
        AbstractParamHandler  encoder = axis.getAxisEncoder();

        if (encoder == null)
            return axis.getTotal();

        return encoder.getMaxValue();
    }
}
