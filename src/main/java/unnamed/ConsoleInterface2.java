package unnamed;

/**
 * Arguments are passed as Object, so callers and implementations must agree on their actual types.
 */
public interface ConsoleInterface2 {

	public boolean genAcqCodes(Object devCntrl, Object jpsgExp);

	public Double getDRT(Object consoleBuffer, Object jpsgExp);

	/** genAcqCodes, as the compiler calls it. */
	public default boolean apply(Object devCntrl, Object jpsgExp) {
		return genAcqCodes(devCntrl, jpsgExp);
	}

	public default boolean send(Object devCntrl, Object jpsgExp) {
		return genAcqCodes(devCntrl, jpsgExp);
	}

	/** getDRT, as the compiler calls it. */
	public default Double encode(Object consoleBuffer, Object jpsgExp) {
		return getDRT(consoleBuffer, jpsgExp);
	}
}
