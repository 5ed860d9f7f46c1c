/*
 * Default ConsoleInterface2 that only logs each call, reporting no acquisition codes (false) and a
 * zero DRT.
 */
package unnamed;

public class BaseConsoleInterface implements ConsoleInterface2 {

	public boolean genAcqCodes(Object devo, Object jpexpo) {
		Logger.debug("BaseConsoleInterface, genAcqCodes");
		return false;
	}

	public Double getDRT(Object expo, Object jpexpo) {
		Logger.log(2, "BaseConsoleInterface, getDRT");
		return new Double(0.0);
	}
}
