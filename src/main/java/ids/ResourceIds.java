/*
 * Holds two raw integer resource identifiers as compile-time constants.
 */
package ids;

// Raw resource identifiers.
public final class ResourceIds {
    public static final int idFirst = 2131296460;
    public static final int idSecond = 2131296740;
}
