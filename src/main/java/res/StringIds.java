package res;

/** String ids by the names the code reads, pointing at R. */
public abstract class StringIds
{
	public static int dayNumber = R.string.day_number;
}
