package unnamed;

/**
 * The gradient control that drives a channel's waveform (shaped) gradients.
 */
public interface WfgGradientControl extends GradientControl {
}
