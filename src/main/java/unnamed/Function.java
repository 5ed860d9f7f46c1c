package unnamed;

/**
 * A named console function, such as a gradient channel, found by name
 * (CommandEmitter.findFunction).
 */
public interface Function {
}
