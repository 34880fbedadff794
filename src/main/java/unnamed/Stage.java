package unnamed;

public final class Stage extends DefaultState {

    private Polygon frames;
    boolean loaded;
    boolean enabledFlags[];

    /*
     * Builds the stage outline from the square corners of the given size.
     */
    public Stage(int size) {
        // The flags default to all four enabled, one per square corner.
        Vec2[] vs = FixedPointMath.squareCorners(size);
        frames = new Polygon(vs, false);
        enabledFlags = new boolean[]{true, true, true, true};
        loaded = false;
    }

    /*
     * Uses an existing outline and flags; the last argument is ignored.
     */
    public Stage(Polygon frames, boolean[] enabledFlags, boolean loopedges) {
        this.frames = frames;
        this.enabledFlags = enabledFlags;
        loaded = false;
    }

    public final Polygon getShape() {
        return frames;
    }
}
