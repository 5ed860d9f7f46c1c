package unnamed;

/**
 * A device whose state the console reports as a whole (CommandEmitter.getDeviceState).
 */
public interface DeviceState {
}
