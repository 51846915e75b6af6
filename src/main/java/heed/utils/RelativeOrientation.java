package heed.utils;

/**
 * A side of the building seen from its front; side() numbers the sides 1-4 as the data model
 * counts walls.
 */
public enum RelativeOrientation {

    FRONT(1), RIGHT(2), BACK(3), LEFT(4);

    private final int side;

    private RelativeOrientation(final int side) {
        this.side = side;
    }

    public int side() {
        return side;
    }

    /**
     * The side of a building whose front faces frontDegrees (clockwise from north) that faces the
     * given compass direction. Seen from above with the front at the bottom, the right side lies a
     * quarter turn counterclockwise from the front.
     */
    public static RelativeOrientation relativeOrientation(final AbsoluteOrientation absoluteOrientation, final float frontDegrees) {
        final int quarter = Math.round((absoluteOrientation.degrees() - frontDegrees) / 90f);
        switch (((quarter % 4) + 4) % 4) {
            case 0:
                return FRONT;
            case 1:
                return LEFT;
            case 2:
                return BACK;
            default:
                return RIGHT;
        }
    }

}
