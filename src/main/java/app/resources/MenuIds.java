package app.resources;

/**
 * Menu ids. As non-final static ints they are read at run time and cannot serve as switch labels.
 */
public abstract class MenuIds
{
	public static int menu_a = 2131689472;
	public static int menu_b = 2131689473;
	public static int menu_c = 2131689474;
	public static int menu_d = 2131689475;
	public static int menu_e = 2131689476;
	public static int menu_f = 2131689477;
	public static int menu_g = 2131689478;
	public static int menu_h = 2131689479;
	public static int menu_i = 2131689480;
}
