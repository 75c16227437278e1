package app.resources;

/**
 * Animation ids. They are non-final, so any code can reassign them, and they cannot be switch case
 * labels.
 */
public abstract class AnimationIds
{
	public static int animation_a = 2131427332;
	public static int animation_b = 2131427333;
	public static int animation_c = 2131427334;

	// Names the code reads, pointing at R.
	public static int ANIMATION_DELAY = R.integer.ANIMATION_DELAY;
	public static int ANIMATION_DURATION = R.integer.ANIMATION_DURATION;
}
