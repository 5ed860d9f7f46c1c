package console;

import util.JpsgError;

/**
 * Base console error type; galneLin.ConsoleError extends it, so catching this covers both.
 */
public class ConsoleError extends JpsgError {
}
