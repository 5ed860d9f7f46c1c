package unnamed;

/**
 * The lock channel, seen as a constant of the console (CommandEmitter.getConstant).
 */
public interface Constant {
}
