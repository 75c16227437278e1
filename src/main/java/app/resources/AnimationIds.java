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
}
