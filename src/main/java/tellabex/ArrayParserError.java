/*
 * Array parser error type, a JpsgError with no added members.
 */
package tellabex;

import util.JpsgError;

public class ArrayParserError extends JpsgError {
}
