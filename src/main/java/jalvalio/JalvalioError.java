package jalvalio;

import util.JpsgError;

/**
 * Separate subtype lets callers catch jalvalio failures apart from other JpsgErrors.
 */
public class JalvalioError extends JpsgError
{
  public JalvalioError()
  {
    super() ;
  }
}
