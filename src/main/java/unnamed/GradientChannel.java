package unnamed;

/**
 * A gradient axis as the gradient handlers receive it from the axis lookup: one physical channel
 * or one logical (oblique) axis over several channels.
 */
public interface GradientChannel {

    public String getAxisName();

    public Double getTotal();
}
