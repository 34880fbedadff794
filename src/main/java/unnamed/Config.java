/*
 * Keeps one shared record of screen metrics: a screen size that defaults to 240 by 320, a safe
 * origin and two insets, all stored and returned without checks.
 */
package unnamed;

public final class Config {
    /**
     * Created eagerly, so every caller of getInstance sees the same values.
     */
    private static final Config INSTANCE = new Config();
    private int width = 240;
    private int height = 320;
    /**
     * Viewport reads these two values as its default width and height.
     */
    private int safeX;
    private int safeY;
    /**
     * Label treats insetX as the upper width bound when growing itself to fit its text.
     */
    private int insetX;
    private int insetY;

    public static Config getInstance() {
        return INSTANCE;
    }

    private Config() {
    }

    public final void setScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setSafeOrigin(int safeX, int safeY) {
        this.safeX = safeX;
        this.safeY = safeY;
    }

    public final int getSafeX() {
        return this.safeX;
    }

    public final void setInsets(int insetX, int insetY) {
        this.insetX = insetX;
        this.insetY = insetY;
    }

    public final int getSafeY() {
        return this.safeY;
    }

    public final int getInsetX() {
        return this.insetX;
    }

    public final int getInsetY() {
        return this.insetY;
    }
}
