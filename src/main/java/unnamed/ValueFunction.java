/*
 * Adds computeValue to the console interface for commands that turn a target and arguments into a
 * numeric result.
 */
package unnamed;

public interface	ValueFunction extends ConsoleInterface2 {
    /**
     * The decoupler select command implements this by scaling an angle onto a named waveform.
     */
    public Double computeValue (Object target, Object args); }
