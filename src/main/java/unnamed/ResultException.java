/*
 * Checked exception that keeps a detail string apart from its message, which stays empty unless
 * given.
 */
package unnamed;

public class ResultException extends Exception {
	public String detail;  // detail kept apart from the message
	public ResultException() { super(""); detail = null; }
	/**
	 * A null arg throws NullPointerException here.
	 */
	public ResultException(String arg) { super (""); detail = new String(arg.toString()); }
	public ResultException(String arg, String msg) { super (msg); detail = new String(arg.toString()); }
	public String getDetail() { return detail; }
}
