package unnamed;

public final class Stage extends DefaultState {

    private Polygon outline;
    boolean loaded;
    boolean enabledFlags[];

    /*
     * Builds the stage outline from the square corners of the given size.
     */
    public Stage(int size) {
        // The flags default to all four enabled, one per square corner.
        Vec2[] vs = FixedPointMath.squareCorners(size);
        outline = new Polygon(vs, false);
        enabledFlags = new boolean[]{true, true, true, true};
        loaded = false;
    }

    /*
     * Uses an existing outline and flags; the last argument is ignored.
     */
    public Stage(Polygon outline, boolean[] enabledFlags, boolean loopedges) {
        this.outline = outline;
        this.enabledFlags = enabledFlags;
        loaded = false;
    }

    public final Polygon getShape() {
        return outline;
    }
}
