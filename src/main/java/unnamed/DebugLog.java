package unnamed;

/**
 * The debug logger under the name the evaluation pass uses; it is <code>Log</code>.
 */
public class DebugLog extends Log {
}
