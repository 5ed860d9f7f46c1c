package unnamed;

/**
 * An entry of the console's function table, found by name (CommandEmitter.findFunction).
 */
public interface FunctionTableEntry {
}
