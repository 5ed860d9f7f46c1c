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

	/**
	 * The on/off state of a gate ({flag}), passed by the rf power check. It is not a code: the
	 * check pass emits nothing, so no console command takes it.
	 */
	public default boolean send(Object devCntrl, Object jpsgExp) {
		return true;
	}

	/** getDRT, as the compiler calls it. */
	public default Double encode(Object consoleBuffer, Object jpsgExp) {
		return getDRT(consoleBuffer, jpsgExp);
	}
}
