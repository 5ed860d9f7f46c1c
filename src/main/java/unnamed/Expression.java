package unnamed;

/**
 * Base of the expression trees the builders make (the *Jalvalio classes). An expression is a Node,
 * so the NodeVisitor evaluators dispatch on it through accept.
 */
public abstract class Expression extends Node {
}
