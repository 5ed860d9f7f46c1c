/*
 * PhaseTableElement relabeled SetPhase, dispatching to visitSetPhaseElement in visitors.
 */
package belvitor;

import unnamed.PsgVisitor;

public class SetPhaseElement extends PhaseTableElement {

    public SetPhaseElement() {
        super();
      setLabel("SetPhase");
    }

        public void accept(PsgVisitor v) { v.visitSetPhaseElement(this); }


}
