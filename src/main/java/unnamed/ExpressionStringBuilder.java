/*
 * Turns an expression tree into infix text by visiting it. Every leaf visit pushes a new
 * StringBuffer onto the stack array. Every operator node first visits its left side; then, for
 * each child, it visits the operand, pops that operand's text and appends the operator and the
 * text onto the buffer left on top. After one top-level accept of a well-formed tree, the stack
 * holds one buffer, and toString() pops it, as Argument.getExpressionText does with a fresh
 * builder. Unknown operator codes are reported to MessageLog as INVALIDARG errors built through
 * JpsgError, using the cached errorClass and the optional element.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;

import belvitor.SequenceElement;

import util.JpsgError;

/**
 * Builds the text of an expression tree. Each visit leaves the text
 * of the visited node on top of a stack; toString() pops it.
 */
public class ExpressionStringBuilder extends NodeVisitor {
    /**
     * Operand stack shared by every visit method. Nothing grows the array, so a tree whose nesting
     * needs more than 64 live entries at once raises ArrayIndexOutOfBoundsException. Slots above
     * top keep old buffers that the next push simply overwrites.
     */
    public Object[] stack = new Object[64]; 
    /**
     * Index of the topmost entry; -1 means empty. Pushes pre-increment it and pops post-decrement
     * it, so a new builder has nothing to pop.
     */
    public int top = -1;
    /**
     * Only passed through to JpsgError.makeError so that error reports can point at the sequence
     * element; it plays no part in the built text.
     */
    public SequenceElement element;
    /**
     * Static, so the class looked up on the first error report is shared by every builder
     * instance; it stays null until then.
     */
    public static Class errorClass;

    /**
     * Create an expression string builder with no associated
     * sequence element.
     */
    public ExpressionStringBuilder() {
        super();
        // With no element, every error report made by this builder carries null for it.
        element = null;
    }

    /**
     * Create an expression string builder with an associated
     * sequence element, which is passed along in error reports.
     */
    public ExpressionStringBuilder(SequenceElement element) {
        super();
        this.element = element;
    }

    /**
     * Resolves a class by name for error reports and rethrows a missing class as
     * NoClassDefFoundError. That is an unchecked Error, so the visit methods that call this need
     * no throws clause.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Pops the result, so each call consumes one entry and belongs after exactly one top-level
     * accept. On an empty builder top is -1, and the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public String toString() { 
        return stack[top--].toString(); 
    }

    /**
     * The left operand's text goes on the stack first and becomes the buffer that every child is
     * appended to. For a + b - c with operators 0 and 1, the top buffer goes from "a" to "a + b"
     * to "a + b - c", and one entry remains for the node.
     */
    public void visit(AdditiveJalvalio node) {
        node.left.accept(this);               
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) 
            {
                OperandTerm op = (OperandTerm)e.nextElement();  
                op.operand.accept(this);
                // The operand just pushed is popped, which leaves the left buffer on top. leftSb
                // is that same object, so the appends change it in place, and storing it back into
                // stack[top] leaves the slot as it was.
                StringBuffer operand1 = (StringBuffer)(stack[top--]); 
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                switch(op.operator) {
                    case 0:
                        leftSb.append(" + "); 
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    case 1:
                        leftSb.append(" - ");
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
						   
                    // An unknown operator is logged and its operand text is dropped. The operand
                    // was already popped, so the stack still holds one entry for this node and the
                    // walk goes on.
                    default:
                        Object[] args = {"AdditiveJalvalio",
                                         "0(+),1(-)", 
                                         new Integer(op.operator), 
                                         new Date()};
                        // errorClass is resolved on the first report and cached in the static
                        // field for later ones. classForName turns a missing class into
                        // NoClassDefFoundError.
                        MessageLog.addMessage(
                            JpsgError.makeError(
                                (errorClass != null) ? errorClass :
                                (errorClass = classForName("jalvalio.JalvalioError")),
                                element,
                                "INVALIDARG",
                                args));
                        break;						
                } 
            }  
        }   
    }

    /**
     * The operands here are plain expressions with no operator code, so every one is joined with
     * the same " & " text.
     */
    public void visit(BitwiseAndJalvalio node) {
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) {
                ((Expression)e.nextElement()).accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]);
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                leftSb.append(" & ");
                leftSb.append(operand1.toString());
                stack[top] = leftSb;
            }
        }
    }

    /**
     * Follows the same push, pop and append pattern as the other binary nodes, but the children
     * are bare expressions joined with " && ". Children x, y and z after left w give "w && x && y
     * && z".
     */
    public void visit(ConditionalAndJalvalio node) {
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) {
                ((Expression)e.nextElement()).accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]);
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                leftSb.append(" && ");
                leftSb.append(operand1.toString());
                stack[top] = leftSb;
            }
        }
    }

    /**
     * Joins the children with " || " in the same way. A node with no children leaves just the left
     * text on the stack.
     */
    public void visit(ConditionalOrJalvalio node) {
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) {
                ((Expression)e.nextElement()).accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]);
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                leftSb.append(" || ");
                leftSb.append(operand1.toString());
                stack[top] = leftSb;
            }
        }
    }

    /**
     * Operator 0 adds " == " and operator 1 adds " != ". A chain such as a == b != c is built left
     * to right into one buffer.
     */
    public void visit(EqualityJalvalio node) {
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) 
            {
                OperandTerm op = (OperandTerm)e.nextElement();  
                op.operand.accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]); 
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                switch(op.operator) {
                    case 0:
                        leftSb.append(" == "); 
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    case 1:
                        leftSb.append(" != ");
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    // Unknown codes are reported as in the additive case; the operand text is
                    // dropped and the stack stays balanced.
                    default:
                        Object[] args = {"EqualityJalvalio",
                                         "0(==),1(!=)", 
                                         new Integer(op.operator), 
                                         new Date()};
                        MessageLog.addMessage(
                            JpsgError.makeError(
                                (errorClass != null) ? errorClass :
                                (errorClass = classForName("jalvalio.JalvalioError")),
                                element,
                                "INVALIDARG",
                                args));
                        break;
                }
            }
        }
    }

    /**
     * Joins the children with " ^ " using the same in-place append on the left buffer.
     */
    public void visit(ExclusiveOrJalvalio node) {
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) {
                ((Expression)e.nextElement()).accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]);
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                leftSb.append(" ^ ");
                leftSb.append(operand1.toString());
                stack[top] = leftSb;
            }
        }
    }

    /**
     * Unlike the binary nodes, the call text is built in a local buffer. Each argument is visited,
     * popped at once and appended, so the stack depth after each argument is the same as before
     * it. A call f with arguments x and 2 yields "f(x,2)", and one with no children yields "f()".
     */
    public void visit(FunctionCallJalvalio node) {
        StringBuffer sb = new StringBuffer(node.name);
        sb.append("(");
        if(node.hasChildren()) {
            boolean first = true;
            for(Enumeration e = node.children();e.hasMoreElements();) {
                // The comma goes before every argument except the first, so no trailing separator
                // appears.
                if(first) {
                    first = false;
                } else {
                    sb.append(",");
                }
                ((Expression)e.nextElement()).accept(this);
                sb.append(((StringBuffer)stack[top--]).toString());
            }
        }
        sb.append(")");
        // Exactly one entry is pushed for the whole call, whatever its argument count.
        stack[++top] = sb;
    }

    /**
     * A fresh buffer is pushed, so later appends by a parent node change only this copy and never
     * the variable's name.
     */
    public void visit(ValueJalvalio node) {
        stack[++top] = new StringBuffer(node.variable.getName());
    }

    /**
     * Joins the children with " | " using the same in-place append.
     */
    public void visit(InclusiveOrJalvalio node) {
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) {
                ((Expression)e.nextElement()).accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]);
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                leftSb.append(" | ");
                leftSb.append(operand1.toString());
                stack[top] = leftSb;
            }
        }
    }

    /**
     * kind selects the field: 0 integer, 1 double, 2 boolean, 3 string, 4 char.
     */
    public void visit(LiteralJalvalio node)
    {
        // Each case pushes one fresh buffer built from the field that matches kind; the other
        // value fields are not read.
        switch(node.kind) {
            case 0:
                stack[++top] = new StringBuffer(node.integerValue.toString());
                break;
            case 1:
                stack[++top] = new StringBuffer(node.doubleValue.toString());
                break;
            case 2:
                stack[++top] = new StringBuffer(node.booleanValue.toString());
                break;
            case 3:
                stack[++top] = new StringBuffer(node.stringValue.toString());
                break;
            case 4:
                stack[++top] = new StringBuffer(node.charValue.toString());
                break;
            // Unlike the operator nodes, an unknown kind pushes nothing. After logging it ends the
            // whole visit by throwing ExpressionException, so no parent goes on to pop an entry
            // for this literal.
            default:
                Object[] args = {"Literal",
                                 "Integer...String(0-4)",
                                 new Integer(node.kind),
                                 new Date()};
                MessageLog.addMessage(
                    JpsgError.makeError(
                        (errorClass != null) ? errorClass :
                        (errorClass = classForName("jalvalio.JalvalioError")),
                        element,
                        "INVALIDARG",
                        args));
                throw new ExpressionException();
        }
    }  

    /**
     * Operator codes are 0 for *, 1 for / and 2 for %, so a * b / c becomes "a * b / c" in one
     * buffer. Argument.multiplyExpressions and divideExpressions build these nodes with codes 0
     * and 1.
     */
    public void visit(MultiplicativeJalvalio node) {
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) 
            {
                OperandTerm op = (OperandTerm)e.nextElement();  
                op.operand.accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]); 
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                switch(op.operator) {
                    case 0:
                        leftSb.append(" * "); 
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    case 1:
                        leftSb.append(" / ");
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    case 2:
                        leftSb.append(" % ");
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    default:
                        Object[] args = {"MultiplicativeJalvalio",
                                         "0(*),1(/),2(%)", 
                                         new Integer(op.operator), 
                                         new Date()};
                        MessageLog.addMessage(
                            JpsgError.makeError(
                                (errorClass != null) ? errorClass :
                                (errorClass = classForName("jalvalio.JalvalioError")),
                                element,
                                "INVALIDARG",
                                args));
                        break;
                }
            }
        }
    }

    /**
     * Wraps the operand's text in parentheses without popping. The top entry is replaced, so the
     * depth is unchanged, and x + y becomes "(x + y)".
     */
    public void visit(GroupJalvalio node) {
        node.operand.accept(this);
        StringBuffer sb = new StringBuffer("(");
        sb.append(((StringBuffer)stack[top]).toString());
        sb.append(")");
        stack[top] = sb;
    }

    // the operands of a primary expression are array indices
    public void visit(PrimaryJalvalio node) {
        // Indices are appended to the base text one at a time, so base a with children 1 and i
        // becomes "a[1][i]".
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) {
                ((Expression)e.nextElement()).accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]);
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                leftSb.append("[");
                leftSb.append(operand1.toString());
                leftSb.append("]");
                stack[top] = leftSb;
            }
        }
    }

    /**
     * Pushes the label of the node's target as this node's whole text.
     */
    public void visit(ResultRefJalvalio node) {
        stack[++top] = new StringBuffer(node.getTarget().getLabel());
    }

    /**
     * Codes are 0 for <, 1 for >, 2 for >= and 3 for <=. The text is built left to right in one
     * buffer, as for the other binary nodes.
     */
    public void visit(RelationalJalvalio node) {
        node.left.accept(this);
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) 
            {
                OperandTerm op = (OperandTerm)e.nextElement();  
                op.operand.accept(this);
                StringBuffer operand1 = (StringBuffer)(stack[top--]); 
                StringBuffer leftSb   = (StringBuffer)(stack[top]);
                switch(op.operator) {
                    case 0:
                        leftSb.append(" < "); 
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    case 1:
                        leftSb.append(" > ");
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    case 2:
                        leftSb.append(" >= ");
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    case 3:
                        leftSb.append(" <= ");
                        leftSb.append(operand1.toString());
                        stack[top] = leftSb;
                        break;
                    default:
                        Object[] args = {"RelationalJalvalio",
                                         "0(<),1(>),2(>=),3(<=)", 
                                         new Integer(op.operator), 
                                         new Date()};
                        MessageLog.addMessage(
                            JpsgError.makeError(
                                (errorClass != null) ? errorClass :
                                (errorClass = classForName("jalvalio.JalvalioError")),
                                element,
                                "INVALIDARG",
                                args));
                        break;
                }
            }
        }
    }

    /**
     * The operand is visited first, then replaced on top by a new buffer carrying the operator
     * prefix. Each prefix starts with a space, so code 3 on x gives " -x". Code 2 leaves the
     * operand text as it is, and an unknown code logs an error and also leaves it. In every case
     * the stack ends one entry deeper than before the call.
     */
    public void visit(UnaryJalvalio node)
    {
      node.operand.accept(this);
      switch(node.operator) {
          case 0: {
              StringBuffer operator = new StringBuffer(" ~");
              StringBuffer operand  = (StringBuffer)stack[top--];
              stack[++top] = operator.append(operand.toString());
              break;
          }
          case 1: {
              StringBuffer operator = new StringBuffer(" !");
              StringBuffer operand  = (StringBuffer)stack[top--];
              stack[++top] = operator.append(operand.toString());
              break;
          }
          case 2:
              break;
          case 3: {
              StringBuffer operator = new StringBuffer(" -");
              StringBuffer operand  = (StringBuffer)stack[top--];
              stack[++top] = operator.append(operand.toString());
              break;
          }
          default: {
              Object[] args = {"UnaryJalvalio",
                               "0(~),1(!),2,3(-)",
                               new Integer(node.operator),
                               new Date()};
              MessageLog.addMessage(
                  JpsgError.makeError(
                      (errorClass != null) ? errorClass :
                      (errorClass = classForName("jalvalio.JalvalioError")),
                      element,
                      "INVALIDARG",
                      args));
              break;
          }
      }
    }  

    /**
     * Fallback for nodes with no more specific overload; it pushes nothing.
     */
    public void visit(Expression node) {
    }

    /**
     * Pushes only the operand's text; the operator code is not written.
     */
    public void visit(OperandTerm node) {
        node.operand.accept(this);
    }

    /**
     * Visits each child in order and leaves one entry per child on the stack without joining them.
     * A following toString therefore returns only the last child's text.
     */
    public void visit(SequenceJalvalio node) {
        if(node.hasChildren()) {
            for(Enumeration e = node.children();e.hasMoreElements();) {
                ((Expression)e.nextElement()).accept(this);
            }
        }
    }
}
