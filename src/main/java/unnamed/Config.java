package unnamed;

/**
 * Single shared instance. Screen size defaults to 240 by 320. Safe origin and insets stay 0 until
 * set, and new Viewports read the safe values as their size.
 */
public final class Config {
    private static final Config INSTANCE = new Config();
    private int width = 240;
    private int height = 320;
    private int safeX;
    private int safeY;
    private int insetX;
    private int insetY;

    public static Config getInstance() {
        return INSTANCE;
    }

    private Config() {
    }

    public final void setScreenSize(int n, int n2) {
        this.width = n;
        this.height = n2;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setSafeOrigin(int n, int n2) {
        this.safeX = n;
        this.safeY = n2;
    }

    public final int getSafeX() {
        return this.safeX;
    }

    public final void setInsets(int n, int n2) {
        this.insetX = n;
        this.insetY = n2;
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
