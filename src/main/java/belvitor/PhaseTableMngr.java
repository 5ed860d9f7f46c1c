/*
 * Keeps an ordered list of dimensions, each with a table name, a phase name and start and end
 * strings, and looks them up by table name without regard to case. addDim always puts the new
 * dimension first and renames every later one by its position. After two calls, the list is t1
 * with phase name "phase" (the newest), then t2 with "phase2".
 */
package belvitor;

import java.util.Enumeration;
import java.util.Vector;

public class PhaseTableMngr {
	private class PhaseDim {
		public final PhaseTableMngr owner;
		public String name;
		public String phaseName;
		public String start;
		public String end;

		public PhaseDim(String nm, String pre, String st, String e) {
			owner = PhaseTableMngr.this;
			name = nm;
			phaseName = pre;
			start = st;
			end = e;
		}

		public String getName() {
			return name;
		}

		public void setName(String s) {
			name = s;
		}

		public void setPhaseName(String s) {
			phaseName = s;
		}
	}

	public Vector dims;
	public String phasePrefix;
	public String tablePrefix;

	/**
	* default contructor
	*/
	public PhaseTableMngr() {
		dims = new Vector();
		phasePrefix = "phase";
		tablePrefix = "t";
	}

	/**
	 * The new dimension always takes the name t1 and the bare phase prefix. Every entry already
	 * present moves back one place and is renumbered.
	 */
	public void addDim(String start, String end) {
		String tableName, phaseName;
		PhaseDim dim = null;

		tableName = new String(tablePrefix + Integer.toString(1));
		dim = new PhaseDim(tableName.toString(), phasePrefix, start, end);
		if (dims.size() != 0) {
			dims.insertElementAt(dim, 0);
			// The loop starts at 1, skipping the new front entry, so index i gets t(i+1) and
			// phase(i+1).
			for (int i = 1; i < dims.size(); i++) {
				PhaseDim dim2 = (PhaseDim)dims.elementAt(i);
				phaseName = new String(phasePrefix + Integer.toString(i+1));
				dim2.setName(new String(tablePrefix + Integer.toString(i+1)));
				dim2.setPhaseName(phaseName);
			}
		}
		else {
			dims.addElement(dim);
		}

	}

	/**
	 * A null name returns false; otherwise the first entry whose name matches, ignoring case,
	 * makes the result true.
	 */
	public boolean hasDim(String dimName) {
		Enumeration dimEnum;
		PhaseDim curDim;

		if (dimName == null) {
			return false;
		}
		dimEnum = dims.elements();
		while (dimEnum.hasMoreElements()) {
			curDim = (PhaseDim)dimEnum.nextElement();
			if (dimName.equalsIgnoreCase(curDim.getName()) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An unknown name gives null, and a null name throws NullPointerException. getEnd and
	 * getPhaseName behave the same way.
	 */
	public String getStart(String dimName) {
		Enumeration dimEnum;
		PhaseDim curDim;

		dimEnum  = dims.elements();
		while (dimEnum.hasMoreElements()) {
			curDim = (PhaseDim)dimEnum.nextElement();
			if (dimName.equalsIgnoreCase(curDim.getName()) == true) {
				return curDim.start;
			}
		}
		return null;
	}

	public String getEnd(String dimName) {
		Enumeration dimEnum;
		PhaseDim curDim;

		dimEnum  = dims.elements();
		while (dimEnum.hasMoreElements()) {
			curDim = (PhaseDim)dimEnum.nextElement();
			if (dimName.equalsIgnoreCase(curDim.getName()) == true) {
				return curDim.end;
			}
		}
		return null;
	}

	/**
	 * Returns the dimension's numbered phase name.
	 */
	public String getPhaseName(String dim) {
		Enumeration dimEnum;
		PhaseDim curDim;

		// The front entry keeps the unnumbered prefix, so for t1 this returns "phase" with the
		// default prefix.
		dimEnum  = dims.elements();
		while (dimEnum.hasMoreElements()) {
			curDim = (PhaseDim)dimEnum.nextElement();
			if (dim.equalsIgnoreCase(curDim.getName()) == true) {
				return curDim.phaseName;
			}
		}
		return null;
	}
}
