package unnamed;

/**
 * A channel record of the console, looked up by index (CommandEmitter.getRecord).
 */
public interface CodeRecord {
}
