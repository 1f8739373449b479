/*
 * Holds three integer dimension resource ids as compile-time constants.
 */
package app.ids;

public final class DimenResIds {
    public static final int firstDimenId = 2131165336;
    public static final int secondDimenId = 2131165337;
    public static final int thirdDimenId = 2131165338;
}
