package heed.utils;

/**
 * Equality helpers that accept nulls.
 */
public final class EqualsUtils {

    private EqualsUtils() {
    }

    /** True when both are null or the first equals the second. */
    public static boolean objectsEqual(final Object o1, final Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }
}
