package unnamed;

/**
 * The debug logger under the name the console and element classes use; it is <code>Log</code>,
 * and its level is the one the start sets with <code>Log.setLevel</code>.
 */
public class Logger extends Log {
}
