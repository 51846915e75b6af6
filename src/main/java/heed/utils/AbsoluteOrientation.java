package heed.utils;

/**
 * A compass direction a wall or window faces, in degrees clockwise from north.
 */
public enum AbsoluteOrientation {

    NORTH(0), EAST(90), SOUTH(180), WEST(270);

    private final int degrees;

    private AbsoluteOrientation(final int degrees) {
        this.degrees = degrees;
    }

    public int degrees() {
        return degrees;
    }

    public static AbsoluteOrientation orientationWithOrdinal(final int ordinal) {
        return values()[ordinal];
    }

    /** The orientation nearest to the given compass direction. */
    public static AbsoluteOrientation orientationForDegrees(final float degrees) {
        final int quarter = Math.round(degrees / 90f);
        return values()[((quarter % 4) + 4) % 4];
    }

}
