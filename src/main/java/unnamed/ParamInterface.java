package unnamed;

/**
 * The lock channel as the console hands it out (PulseSequenceConsole.getConstant).
 */
public interface ParamInterface extends Constant {
}
