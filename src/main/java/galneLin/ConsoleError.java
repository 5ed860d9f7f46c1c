/*
 * Console error type for this package, and catching console.ConsoleError also catches it.
 */
package galneLin;

public class ConsoleError extends console.ConsoleError {
}
