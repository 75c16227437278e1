/*
 * Holds public static int values from zero to two beside int arrays of one to three large values;
 * none is final, so any code can reassign them at run time.
 */
package app.resources;

public abstract class StyleableIds {
    /**
     * Having no initializer, this field and STYLEABLE_D start at zero.
     */
    public static int STYLEABLE_B;
    public static int STYLEABLE_D;
    public static int STYLEABLE_E = 1;
    public static int STYLEABLE_F = 2;
    public static int STYLEABLE_H = 0;
    public static int STYLEABLE_J = 0;
    public static int STYLEABLE_K = 1;
    public static int STYLEABLE_L = 2;
    public static int STYLEABLE_O = 0;
    public static int STYLEABLE_P = 1;
    public static int[] STYLEABLE_A = {2130969742};
    public static int[] STYLEABLE_C = {2130968646, 2130969816, 2130969820};
    public static int[] STYLEABLE_G = {2130968648};
    public static int[] STYLEABLE_I = {2130969744, 2130970005, 2130970023};
    public static int[] STYLEABLE_M = {2130969960, 2130969961};
    public static int[] STYLEABLE_N = {2130969817, 2130969824};
}
