/*
 * Builds a waveform table point by point in up to three column Vectors while summing a running
 * length, and keeps a static registry keyed by name. The name-only constructor leaves the columns
 * null, so the first addPoint call must find count at 0 to create them; that first point also
 * fixes how many fields every later point must have. The three-argument constructor instead seeds
 * one two-field point and registers itself, and isRegistered looks the name up in that shared
 * registry.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

public class ParamFile extends WaveformBase {
  
  /**
   * Shared by every instance and keyed by the suffixed name; a later registration under the same
   * name replaces the earlier one.
   */
  public static HashMap registry=new HashMap(3);

  //========================================================================
  // Class Constructor
  public ParamFile(String name) {
    column1 = null;
    column2 = null;
    column3 = null;
    // Example: "ramp" becomes "ramp.GRD" while "ramp.GRD" stays as is; the suffix check is
    // case-sensitive, so "ramp.grd" becomes "ramp.grd.GRD".
    if (!name.endsWith(".GRD")) super.name = new String(name+".GRD");
    else super.name = new String(name);
  }

  //========================================================================
  // Class Constructor
  public ParamFile(String name, double firstRow, double lastRow) {
    // Same rule with ".RF": "pulse" becomes "pulse.RF"; unlike the name-only constructor, this one
    // registers the result.
    if (!name.endsWith(".RF")) super.name = new String(name+".RF");
    else super.name = new String(name);
    super.peak = firstRow;
    column1 = new Vector(1);
    column1.addElement(new Double(firstRow));
    column2 = new Vector(1);
    column2.addElement(new Double(lastRow));
    column3 = null;
    super.count = 1;
    this.fieldCount = 2;
    // Rounded to the nearest whole number, so lastRow 2.6 gives 3 and 2.4 gives 2.
    super.length = (int)Math.round(lastRow);
    registry.put(super.name, this);
  }

  //=========================================================================
  public void addPoint(Vector items) throws DecFormatException {
    int itemCount = items.size();
    // On the first point, fieldCount is set and the columns are created before the checks below,
    // so a rejected first point still leaves them reset.
    if (super.count == 0) { // If first point
      this.fieldCount = itemCount;
      // Case 3 creates column3 and falls through into case 2 for column2; one-field points still
      // get column2, which holds their implied duration of 1.0.
      switch(this.fieldCount) {
        case 1: column2 = new Vector(10,10); break;
        case 3: column3 = new Vector(10,10);
        case 2: column2 = new Vector(10,10); break;
        default: throw new DecFormatException("WFFLD", " arg2= "+this.fieldCount);
      }
      column1 = new Vector(10,10);
    }
    // Every later point must match the first point's item count, so a two-field table rejects a
    // three-item point.
    if (itemCount != this.fieldCount) throw new DecFormatException("WFFLD", " arg2= "+itemCount);
    switch (this.fieldCount) {
      // Case 3 stores the third item, then falls through to case 2 to record the duration and the
      // first value.
      case 3: column3.addElement(items.elementAt(2));
      // Index 1 must hold a Double, or the cast throws ClassCastException.
      case 2: double w = ((Double)items.elementAt(1)).doubleValue();
              // A duration below 1.0 is rejected before anything is stored for this point, so no
              // point is added and count stays the same.
              if (w < 1.0) throw new DecFormatException("WFDUR", " arg2= "+w);
              else {
                super.length += w;
                column2.addElement(items.elementAt(1));
                column1.addElement(items.elementAt(0));
              }
              break;
      // A one-field point gets a duration of 1.0, so three such points add 3 to length.
      case 1: column1.addElement(items.elementAt(0));
              column2.addElement(new Double(1.0));
              super.length += 1;
              break;
      default: throw new DecFormatException("WFFLD", " arg2= "+this.fieldCount);              
    }
    super.count++;
  }
  
  //========================================================================
  public boolean isRegistered() {
    // True only if some instance built with the three-argument constructor has registered this
    // exact name.
    if (registry.containsKey(super.name)) return true;
    else return false;
  }
}
