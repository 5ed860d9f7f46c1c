/*
 * Parser error type, a JpsgError with no added members.
 */
package parse;

import util.JpsgError;

public class PSGcParserError extends JpsgError {
}
