/*
 * Parser warning type, and catching PSGcParserError also catches it.
 */
package parse;

public class PSGcParserWarning extends PSGcParserError {
}
