/*
 * Display parser warning type, and catching DisplayParserError also catches it.
 */
package pelnolin;

public class DisplayParserWarning extends DisplayParserError {
}
