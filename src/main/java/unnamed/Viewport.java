/*
 * Holds a drawing region given by position and size, a PointTransform, an arc given as start and
 * sweep angles, and a mode number. Every value is set and read without checks except mode.
 */
package unnamed;

public final class Viewport {
    int mode = 1;
    PointTransform transform;
    int startAngle;
    int sweepAngle;
    int x = 0;
    int y = 0;
    /**
     * Width and height are copied from Config when the Viewport is built, so later Config changes
     * don't reach it.
     */
    int width = Config.getInstance().getSafeX();
    int height = Config.getInstance().getSafeY();

    public Viewport() {
        this.startAngle = 0;
        // By default the arc starts at 0 and sweeps the full 360.
        this.sweepAngle = 360;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setTransform(PointTransform transform) {
        this.transform = transform;
    }

    public final void setAngles(int startAngle, int sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public final void setMode(int mode) {
        // Modes above 11 throw, and the field starts at 1.
        if (mode > 11) {
            throw new IllegalArgumentException();
        }
        this.mode = mode;
    }
}
