package res;

/** Bool ids by the names the code reads, pointing at R. */
public abstract class BoolRes
{
	public static int allow_free_rotation = R.bool.allow_free_rotation;
}
