/*
 * Records one RF channel for SequenceVisitor, which creates it in visitChannelElement: its virtual
 * name, label, type, amplifier channel and an optional variable. It also holds acquisition and
 * receiver flag variables that the visitor later replaces or returns.
 */
package unnamed;

public class ChannelEntry
{
  public final SequenceVisitor       owner;
  public String                      name;
  public String                      label;
  public String                      type;
  public SeqVariable            variable;
  public AmpChannel                  ampChannel;
  public BooleanVariable             acqFlag;
  public BooleanVariable             rcvrFlag;

  public ChannelEntry(SequenceVisitor owner,
		      String name, String label, String type,
		      SeqVariable variable,
		      AmpChannel ampChannel)
  {
    this.owner = owner;
    this.name     = name;
    this.label    = label;
    this.type     = type;
    this.variable = variable;
    this.ampChannel  = ampChannel;
    // A new entry starts with acquisition true and receiver false, each held in its own one-value
    // variable.
    acqFlag = new DefaultBooleanVariable();
    acqFlag.addValue(new Boolean(true));
    rcvrFlag = new DefaultBooleanVariable();
    rcvrFlag.addValue(new Boolean(false));
  }

  public String getName()
  {
    return(name);
  }
  
  public BooleanVariable getAcqFlag()
  {
    return(acqFlag);
  }
  
  public BooleanVariable getRcvrFlag()
  {
    return(rcvrFlag);
  }
  
  public void setAcqFlag(BooleanVariable v)
  {
    acqFlag = v;
  }
  
  public void setRcvrFlag(BooleanVariable v)
  {
    rcvrFlag = v;
  }
}
