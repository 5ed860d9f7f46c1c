package unnamed;

/**
 * Arguments are passed as Object, so callers and implementations must agree on their actual types.
 */
public interface ConsoleInterface2 {

	public boolean genAcqCodes(Object devCntrl, Object jpsgExp);

	public Double getDRT(Object consoleBuffer, Object jpsgExp);

	/**
	 * The on/off state of a gate ({flag}), passed by the rf power check. It is not a code: the
	 * check pass emits nothing, so no console command takes it.
	 */
	public default boolean send(Object devCntrl, Object jpsgExp) {
		return true;
	}
}
