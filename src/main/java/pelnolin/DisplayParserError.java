/*
 * Display parser error type, a JpsgError with no added members.
 */
package pelnolin;

import util.JpsgError;

public class DisplayParserError extends JpsgError {
}
