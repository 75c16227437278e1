/*
 * Abstract base component type that only gathers the four interfaces it implements.
 */
package app.base2;

public abstract class AppBaseComponent implements gk.b_2, lk.a_2.a_3, lk.b_2.d_2, ok.a_2 {
}
