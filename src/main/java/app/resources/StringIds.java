/*
 * Exposes integer ids as public static int fields that other code reads by name. The fields fall
 * into two groups: literal-valued ones named string_ plus a letter, some with a trailing 0, and
 * ones copied from R.layout when the class first initializes. The class is abstract and declares
 * nothing but these fields, so it is never instantiated and serves only as a holder. No field is
 * final, so an assignment anywhere changes the value that every later reader sees.
 */
package app.resources;

/**
 * Abstract, so it cannot be instantiated; callers reach the fields through the class name.
 */
public abstract class StringIds
{
	/**
	 * Each literal below keeps the value written here no matter what R holds. The uppercase fields
	 * come before the lowercase ones, and within each group the 0-suffixed field follows its plain
	 * partner.
	 */
	public static int string_A = 2131558457;
	public static int string_A0 = 2131558611;
	public static int string_B = 2131558458;
	public static int string_B0 = 2131558612;
	public static int string_C = 2131558459;
	public static int string_C0 = 2131558613;
	public static int string_D = 2131558460;
	public static int string_D0 = 2131558614;
	public static int string_E = 2131558480;
	public static int string_E0 = 2131558615;
	public static int string_F = 2131558481;
	public static int string_F0 = 2131558616;
	public static int string_G = 2131558493;
	public static int string_G0 = 2131558638;
	public static int string_H = 2131558494;
	public static int string_H0 = 2131558639;
	public static int string_I = 2131558495;
	public static int string_I0 = 2131558640;
	public static int string_J = 2131558496;
	public static int string_J0 = 2131558643;
	public static int string_K = 2131558497;
	public static int string_K0 = 2131558646;
	public static int string_L = 2131558498;
	public static int string_L0 = 2131558647;
	public static int string_M = 2131558499;
	public static int string_M0 = 2131558649;
	public static int string_N = 2131558500;
	public static int string_N0 = 2131558650;
	public static int string_O = 2131558501;
	public static int string_O0 = 2131558651;
	public static int string_P = 2131558502;
	public static int string_P0 = 2131558652;
	public static int string_Q = 2131558503;
	public static int string_Q0 = 2131558656;
	public static int string_R = 2131558504;
	public static int string_R0 = 2131558658;
	public static int string_S = 2131558505;
	public static int string_S0 = 2131558661;
	public static int string_T = 2131558506;
	public static int string_T0 = 2131558662;
	public static int string_U = 2131558507;
	public static int string_U0 = 2131558663;
	public static int string_V = 2131558508;
	public static int string_V0 = 2131558664;
	/**
	 * From string_W through string_Z there is no 0-suffixed partner, so the uppercase pairing ends
	 * at string_V0.
	 */
	public static int string_W = 2131558512;
	public static int string_X = 2131558513;
	public static int string_Y = 2131558514;
	public static int string_Z = 2131558515;
	/**
	 * Lowercase fields again pair a plain name with a 0-suffixed one, for every letter from a to
	 * z.
	 */
	public static int string_a = 2131558428;
	public static int string_a0 = 2131558516;
	public static int string_b = 2131558429;
	public static int string_b0 = 2131558517;
	public static int string_c = 2131558430;
	public static int string_c0 = 2131558519;
	public static int string_d = 2131558431;
	public static int string_d0 = 2131558520;
	public static int string_e = 2131558432;
	public static int string_e0 = 2131558521;
	public static int string_f = 2131558433;
	public static int string_f0 = 2131558522;
	public static int string_g = 2131558434;
	public static int string_g0 = 2131558523;
	public static int string_h = 2131558435;
	public static int string_h0 = 2131558524;
	public static int string_i = 2131558438;
	public static int string_i0 = 2131558525;
	public static int string_j = 2131558439;
	public static int string_j0 = 2131558526;
	public static int string_k = 2131558440;
	public static int string_k0 = 2131558527;
	public static int string_l = 2131558441;
	public static int string_l0 = 2131558528;
	public static int string_m = 2131558442;
	public static int string_m0 = 2131558529;
	public static int string_n = 2131558443;
	public static int string_n0 = 2131558530;
	public static int string_o = 2131558444;
	public static int string_o0 = 2131558531;
	public static int string_p = 2131558446;
	public static int string_p0 = 2131558532;
	public static int string_q = 2131558447;
	public static int string_q0 = 2131558534;
	public static int string_r = 2131558448;
	public static int string_r0 = 2131558535;
	public static int string_s = 2131558449;
	public static int string_s0 = 2131558536;
	public static int string_t = 2131558450;
	public static int string_t0 = 2131558537;
	public static int string_u = 2131558451;
	public static int string_u0 = 2131558538;
	public static int string_v = 2131558452;
	public static int string_v0 = 2131558539;
	public static int string_w = 2131558453;
	public static int string_w0 = 2131558545;
	public static int string_x = 2131558454;
	public static int string_x0 = 2131558593;
	public static int string_y = 2131558455;
	public static int string_y0 = 2131558609;
	public static int string_z = 2131558456;
	public static int string_z0 = 2131558610;

	// Names the code reads, pointing at R.
	public static int activity_faq_terms_about = R.layout.activity_faq_terms_about;
	/**
	 * Unlike the literals above, these fields take their values from R.layout during class
	 * initialization, so they follow whatever ids R defines. activity_faq_terms_about keeps the
	 * layout name as written, while the others use shorter camel-case names.
	 */
	public static int addNote = R.layout.add_note_screen;
	public static int detailScreen = R.layout.detail_screen;
	public static int itemRow = R.layout.item_row;
	public static int pagerFrame = R.layout.pager_frame;
	public static int pagerScreen = R.layout.pager_screen;
	public static int passwordForm = R.layout.password_form;
	public static int tabsScreen = R.layout.tabs_screen;
	/**
	 * The name galleryScreen maps to R.layout.gallery_screen2; callers see only the field name, so
	 * pointing them at another layout means changing this one assignment.
	 */
	public static int galleryScreen = R.layout.gallery_screen2;
}
