package unnamed;

public final class Viewport {
    int mode = 1;
    PointTransform listener;
    int startAngle;
    int sweepAngle;
    int x = 0;
    int y = 0;
    /**
     * Default size is read from Config's safe values at construction, so Config must be set first.
     * Later changes don't reach existing viewports.
     */
    int width = Config.getInstance().getSafeX();
    int height = Config.getInstance().getSafeY();

    public Viewport() {
        this.startAngle = 0;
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

    public final void setBounds(int n, int n2, int n3, int n4) {
        this.x = n;
        this.y = n2;
        this.width = n3;
        this.height = n4;
    }

    public final void setListener(PointTransform pointTransform) {
        this.listener = pointTransform;
    }

    public final void setAngles(int n, int n2) {
        this.startAngle = n;
        this.sweepAngle = n2;
    }

    /**
     * Only values above 11 are rejected; negatives pass.
     */
    public final void setMode(int n) {
        if (n > 11) {
            throw new IllegalArgumentException();
        }
        this.mode = n;
    }
}
