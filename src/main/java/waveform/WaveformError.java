/*
 * Subclasses JpsgError so waveform failures can be caught on their own.
 */
package waveform;

import util.JpsgError;

public class WaveformError extends JpsgError
{
  public WaveformError()
  {
    super() ;
  }
}
