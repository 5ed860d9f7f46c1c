package unnamed;

/**
 * A named console function, such as a gradient channel (PulseSequenceConsole.findFunction).
 */
public interface Function extends FunctionTableEntry {
}
