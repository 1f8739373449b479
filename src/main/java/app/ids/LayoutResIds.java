/*
 * Holds one integer layout resource id as a compile-time constant.
 */
package app.ids;

public final class LayoutResIds {
    public static final int layoutId = 2130969298;
}
