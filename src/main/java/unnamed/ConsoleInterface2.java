package unnamed;

/**
 * Arguments are passed as Object, so callers and implementations must agree on their actual types.
 */
public interface ConsoleInterface2 {

	public boolean genAcqCodes(Object devCntrl, Object jpsgExp);

	public Double getDRT(Object consoleBuffer, Object jpsgExp);
}
