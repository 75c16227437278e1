/*
 * Abstract fragment-level component type made only of the three interfaces it implements.
 */
package app.base2;

public abstract class FragmentComponent implements gk.e_2, kk.c_2.d_2, ok.a_2 {
}
