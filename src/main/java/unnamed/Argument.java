package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An Argument holds either a variable or an expression as its value,
 * together with the variables it refers to.
 */
public class Argument {
    /**
     * Operator codes are read per expression kind. 0 renders as " + " in an additive node and as "
     * * " in a multiplicative one, so OP_ADD and OP_MULTIPLY share a value. 1 is " / " in a
     * multiplicative node.
     */
    public static int OP_MULTIPLY = 0;
    public static int OP_DIVIDE   = 1;
    public static int OP_ADD      = 0;
    public String   name;
    public SeqVariable  variable;
    public Expression  expression;
    public Vector   variables;
    public boolean  evaluated;

    /**
     * Create an argument with no name, value or variables.
     */
    public Argument() {
        super();
        this.name = "";
        this.variable = null;
        this.expression = null;
        this.variables = new Vector();
        this.evaluated = false;
    }

    /**
     * Create an argument with a name, value and no variables.
     * @param name the name of this argument
     * @param value the value of this argument
     */
    public Argument(String name, Object value) {
        // The fields are set before setValue, because setValue assigns only the field matching the
        // value's class.
        super();
        this.variable = null;
        this.expression = null;
        this.variables = new Vector();
        setName(name);
        setValue(value);
        this.evaluated = false;
    }

    /**
     * Add a variable to this argument's vector of variables.
     * @param variable the variable.
     */
    public void addVariable(SeqVariable variable) {
        variables.addElement(variable);
    }

    /**
     * Merge the variables of another <code>Argument</code> into this one.
     * If this argument has variables, only the other argument's variables
     * that are not already present are added; otherwise all of them are.
     * @param argument the 'other' argument
     */
    
    public void mergeFrom(Argument argument) {
        // Variables are matched by identity, not by name. When this argument has no variables, all
        // of the other's are copied, including any duplicates among them.
        if (this.hasVariables()) {
            /* add variables */
            for (Enumeration e = argument.variableElements(); e.hasMoreElements(); ) {
                SeqVariable mySeqVar = (SeqVariable) e.nextElement();
                boolean add = true;
                for (Enumeration f = this.variableElements(); f.hasMoreElements(); ) {
                    if (mySeqVar == (SeqVariable) f.nextElement()) add = false;
                }
                if (add) this.addVariable(mySeqVar);
            }
        }
        else if (argument.hasVariables()) {
            for (Enumeration e = argument.variableElements(); e.hasMoreElements(); ) {
                this.addVariable( (SeqVariable) e.nextElement() );
            }
        }
    }

    /**
     * Builds an additive node with myLeft followed by myRight under code 0, which renders as "left
     * + right".
     */
    public static Expression addExpressions(
        final Expression myLeft,
        final Expression myRight)
    {
      SequenceJalvalio jalvalio = new AdditiveJalvalio(myLeft);
      jalvalio.addChild(new OperandTerm(myRight,Argument.OP_ADD));
      return jalvalio;
    }
	
    public void appendVariable(SeqVariable mySeqVar)
    {
        variables.addElement(mySeqVar);
    }

    /**
     * Only variables whose names start with "cond_drt_" are checked. The result is true when all
     * of them are active, or when there are none; the loop never stops early.
     */
    public boolean isConditionFree() {
        boolean retVal = true;
        for (Enumeration e = variableElements(); e.hasMoreElements(); ) {
            SeqVariable mySeqVar = (SeqVariable)e.nextElement();
            if((mySeqVar.getName().startsWith("cond_drt_"))) {
                retVal = retVal && mySeqVar.isActive();
            }
        }
        return retVal;
    }
    /**
     * A variable becomes a primary expression with no indices, so it renders as its name. A
     * Double, Integer, Boolean or String becomes a literal. Any other object, including null,
     * yields null.
     */
    public static Expression toExpression(final Object anObject) {
        Expression expression = null;
        if(anObject instanceof SeqVariable) {
            expression = new PrimaryJalvalio(new ValueJalvalio((SeqVariable)anObject));
        } else
        if(anObject instanceof Double) { 
            expression = new LiteralJalvalio((Double)anObject);
        } else
        if(anObject instanceof Integer) { 
            expression = new LiteralJalvalio((Integer)anObject);
        } else
        if(anObject instanceof Boolean) { 
            expression = new LiteralJalvalio((Boolean)anObject);
        } else
        if(anObject instanceof String) { 
            expression = new LiteralJalvalio((String)anObject);
        }
        return expression;
    }

    /**
     * Builds a multiplicative node with myRight under code 1, which renders as "left / right".
     */
    public static Expression divideExpressions(
        final Expression myLeft,
        final Expression myRight) 
    {
        SequenceJalvalio jalvalio = new MultiplicativeJalvalio(myLeft);
        jalvalio.addChild(new OperandTerm(myRight,Argument.OP_DIVIDE));
        return jalvalio;
    }

    /**
     * A single variable's type wins. Otherwise the types of all variables are combined: equal
     * types are kept, a mix of 0 and 1 gives 1, and any other disagreement gives -1, which then
     * stays -1. For {0,0} the result is 0, for {0,1,0} it is 1, and for {0,2} it is -1. An
     * argument with no variables reports 1.
     */
    public int getType() {
        int mType = -1;
        SeqVariable variable;
        if( (variable=this.getVariable()) !=null) {
            return variable.getType();
        }
        if(this.hasVariables()) {
            // we now have to enumerate over all of the variables 
            // in this argument.  If they all agree on type, then 
            // we set that type to be the mType.  If we have any 
            // dissagreements, return -1 as undefined.
            boolean first = true;
            for (Enumeration e = variableElements(); e.hasMoreElements();){
                SeqVariable mySeqVar = (SeqVariable)e.nextElement();
				
                if(first) {
                    mType=mySeqVar.getType();
                    first=false;
                } else {
                    if(mType != mySeqVar.getType()) {
                        if((mType==1)&&
                           (mySeqVar.getType()==0)) {
                            mType = 1;
                        } else 
                            if((mType==0)&&
                               (mySeqVar.getType()==1)) {
                                mType = 1;
                            } else
                                mType = -1;   // this is a essentially an unknown
                    }
                }
            }		
        } else {
            mType = 1;
        }
        return mType;	
    }

    /**
     * Get this argument's expression.
     * @return this argument's expression (return null if none identified.
     */
    public Expression getExpression() {
        return expression;
    }

    /**
     * Get this argument's name.
     * @return this argument's name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the string representation of this argument's expression.
     * @return a string representation of this argument's expression,
     * or the name of its variable if it does not have an expression.
     */
    public String getExpressionText() {
        // When there is no expression, a variable must be set.
        String s;
        if (getExpression() != null) {
            ExpressionStringBuilder esb = new ExpressionStringBuilder();
            getExpression().accept(esb);
            s = esb.toString();
        }
        else {
            s = getVariable().getName();
        }
        return s;
    }

    /**
     * Get this argument's value.
     * @return this argument's variable if it has one, otherwise this
     * argument's expression.
     */
    public Object getValue() {
        if (variable != null) {
            return variable;
        }
        else {
            return expression;
        }
    }

    /**
     * Get this argument's variable, if it has one.
     * @return this argument's variable, if it has one, or null.
     */
    public SeqVariable getVariable() {
        return variable;
    }

    /**
     * Get this argument's variables vector.
     * @return this argument's variables vector.
     */
    public Vector getVariables() {
        return variables;
    }

    /**
     * Return whether or not this argument is marked as fully evaluated.
     * @return the evaluated flag of this argument.
     */
    public boolean isEvaluated() {
        return evaluated;
    }

    /**
     * Compares names with equals and stops at the first match.
     */
    public boolean containsVariable(final String varName) {
        boolean retVal = false;
        for (Enumeration e = variableElements(); e.hasMoreElements(); ) {
            SeqVariable mySeqVar = (SeqVariable)e.nextElement();
            if(mySeqVar.getName().equals(varName)) {                
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Builds a multiplicative node with myRight under code 0, which renders as "left * right".
     */
    public static Expression multiplyExpressions(
        final Expression myLeft,
        final Expression myRight)
    {
        SequenceJalvalio jalvalio = new MultiplicativeJalvalio(myLeft);
        jalvalio.addChild(new OperandTerm(myRight,Argument.OP_MULTIPLY));
        return jalvalio;
    }

    public void printArgument() {
        System.out.print("  Argument"+name+": ");
        String s;
        if (getExpression() != null) {
            ExpressionStringBuilder esb = new ExpressionStringBuilder();
            getExpression().accept(esb);
            s = esb.toString();
            System.out.print(s);
        } else {
            // Requires a variable when there is no expression.
            System.out.print(getVariable().getName());
        }
        System.out.println();
        System.out.print("    Values: ");
        if (variable!=null) {
            if (variable.hasValues()) {
                for (Enumeration e = variable.valueElements(); e.hasMoreElements(); ) {
                    System.out.print(e.nextElement().toString()+",");
                }
            }
        }		
        System.out.println();
    }

    /**
     * Set this argument to be evaluated, i.e. contain no more
     * variable definitions.
     * @param value set to <code>true</code> if this statement
     * is fully evaluated.
     */
    public void setEvaluated(boolean value) {
        evaluated = value;
    }

    /**
     * Set the name of this argument.
     * @param name the argument name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the value of this argument. If the argument is a Variable or Expression,
     * it is saved in the appropriate field, otherwise, it is wrapped in a DefaultVariable.
     * @param value the <code>Object</code> that will become this argument's value.
     * @see #getValue()
     */
    public void setValue(Object value) {
        // An Expression or SeqVariable is kept as given. A Double, Integer, Boolean or String is
        // stored at index 0 of a new default variable. Any other value, including null, is printed
        // and ignored, leaving both fields unchanged. Setting one field never clears the other,
        // and getValue prefers the variable.
        if (value instanceof Expression) {
            expression = (Expression)value;
        }
        else if (value instanceof SeqVariable) {
            variable = (SeqVariable)value;
        }
        else if (value instanceof java.lang.Double) {
            variable=new DefaultDoubleVariable();
            variable.setValue(value,0);
        }
        else if (value instanceof java.lang.Integer) {
            variable=new DefaultIntVariable();
            variable.setValue(value,0);
        }
        else if (value instanceof java.lang.Boolean) {
            variable=new DefaultBooleanVariable();
            variable.setValue(value,0);
        }
        else if (value instanceof java.lang.String) {
            variable =new DefaultStringVariable();
            variable.setValue(value,0);
        }
        else {
           System.out.println("Invalid parsed argument >> "+value);
        }
    }

    /**
     * Only conversions between types 0 and 1 are done. Each value is rewritten as an Integer or a
     * Double before the type is changed. Targets 2 and 3, and conversions from any other source
     * type, return false with nothing changed. When the type already matches, the result of
     * coerceValues is returned. With no variable the result is true.
     */
    public boolean setVarType(int type) {
        boolean retVal = true;
        if(variable!=null) {  
            if(variable.getType()!=type)
            {
                switch (type) {

                    case 1:
                        if(variable.getType()==0) {
                            if(variable.hasValues()) {
                                for(int index=0; index<variable.getValueCount(); index++) {
                                    variable.setValue(new Double(variable.doubleValueAt(index)),index);
                                }
                            }	
                            variable.setType(type);
                        } else {
                           retVal = false;
                        }
                        break;
                    case 0 :
                        if(variable.getType()==1) {
                            if(variable.hasValues()) {
                                for(int index=0; index<variable.getValueCount(); index++) {
                                    variable.setValue(new Integer(variable.intValueAt(index)),index);
                                }
                            }
                            variable.setType(type);
                        } else {	
                           retVal = false;
                        }
                        break;
                    case 2:
                        retVal=false;
                        break;
                    case 3:
                        retVal=false;
                        break;
                    default:
                        System.out.println("setVarType: Invalid type"+type);
                        retVal = false;
                }
            } else {
                retVal = variable.coerceValues();
            }	
        }		
        return retVal;
    }

    /**
     * For debugging, this creates a nice printable representation of this argument.
     * @return a string representation of this argument.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        String s;
        sb.append("Argument "+name+": ");
        if (getExpression() != null) {
            ExpressionStringBuilder esb = new ExpressionStringBuilder();
            getExpression().accept(esb);
            s = esb.toString();
            sb.append(s);
        }
        else {
            // As in getExpressionText, a variable is needed when there is no expression. Values
            // are listed only for a variable, separated by commas with no trailing comma.
            sb.append(getVariable().getName());
        }
        sb.append("\n");
        sb.append("    Values: ");
        if (variable!=null) {
            int count = 0;
            if (variable.hasValues()) {
                for (Enumeration e = variable.valueElements(); e.hasMoreElements(); ) {
                    if (count == 0) {
                        sb.append(e.nextElement().toString());
                        count++;
                    }
                    else {
                        sb.append(","+ e.nextElement().toString());
                    }
                }
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Get an enumeration of the variables in this argument's variables vector.
     * @return the variables vector elements enumeration
     */
    public Enumeration variableElements() {
        return variables.elements();
    }

    /**
     * Returns true if this argument's variables vector is non-empty.
     * @return true if this argument's variables vector is non-empty
     */
    public boolean hasVariables() {
        return (variables.size() != 0);
    }

}
