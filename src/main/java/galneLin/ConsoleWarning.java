/*
 * Console warning type, and a handler for ConsoleError here also receives it.
 */
package galneLin;

public class ConsoleWarning extends ConsoleError {
}
