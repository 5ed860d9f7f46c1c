package unnamed;

/**
 * The shim controller as the console hands it out (PulseSequenceConsole.getShimController).
 */
public interface ShimInterface {
}
