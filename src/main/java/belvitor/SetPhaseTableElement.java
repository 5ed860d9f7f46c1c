/*
 * PhaseTableElement relabeled SetPhaseTable, dispatching to visitSetPhaseTableElement in visitors.
 */
package belvitor;

import unnamed.PsgVisitor;

public class SetPhaseTableElement extends PhaseTableElement {

    public SetPhaseTableElement() {
        super();
      setLabel("SetPhaseTable");
    }

    public void accept(PsgVisitor v) { v.visitSetPhaseTableElement(this); }


}
