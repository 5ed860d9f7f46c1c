package unnamed;

// **************class AbstractGradient*******************
public abstract class AbstractGradient implements GradientChannel {
}
// **************end of class AbstractGradient*************
