package unnamed;

import java.util.Vector;

/**
 * The console as the handlers and controls see it: the one console of the run
 * (<code>instance</code>), its transmitter and receiver channels, its named delays and the
 * binding of sequence variables to their encoders. PulseSequenceConsole is the implementation.
 */
public abstract class ControlContext extends CommandEmitter {

    /**
     * The console being built or used; set when it is constructed.
     */
    public static PulseSequenceConsole instance;

    /**
     * The direct channel (the console's own timing lines); the same object as the console's
     * <code>direct</code>.
     */
    public DirectChannel directChannel;

    /**
     * False once an end-of-scan element has turned off the implicit acquisition.
     */
    public boolean implicitEnabled = true;

    /**
     * The symbol offsets of the given index variables, in order.
     */
    public abstract int[] toIndexArray(Vector list);

    /**
     * The given numbers as ints, in order.
     */
    public abstract int[] toIntArray(Vector list);

    public abstract void setEnabled(boolean enabled);
}
