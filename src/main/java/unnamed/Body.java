/*
 * Base for rectangular game objects that holds an integer position, a non-negative size and an
 * active flag; translate shifts the position by an offset while setPosition replaces it.
 */
package unnamed;

public abstract class Body {
    int x;
    int y;
    private int width;
    private int height;
    boolean active = true;

    Body(int initWidth, int initHeight) {
        this.setWidth(initWidth);
        this.setHeight(initHeight);
    }

    public final void translate(int nx, int ny) {
        this.x += nx;
        this.y += ny;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setVisible(boolean visible) {
        this.active = visible;
    }

    /**
     * Negative widths throw IllegalArgumentException and keep the old width; zero is accepted. The
     * constructor uses this same check, as does setHeight for heights.
     */
    final void setWidth(int width) {
        if (width < 0) {
            throw new IllegalArgumentException();
        } else {
            this.width = width;
        }
    }

    final void setHeight(int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        } else {
            this.height = height;
        }
    }

}
