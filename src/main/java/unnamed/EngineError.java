/*
 * Unchecked Error with an empty message and a detail string left null.
 */
package unnamed;

public class EngineError extends Error
{
	public String detail;
	public EngineError()
	{
		super("");
		detail = null;
	}
	public String getDetail()
	{
		return detail;
	}
};
