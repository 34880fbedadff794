/*
 * Paints one picture from the image cache, centred on a screen filled black beforehand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen picture, such as a story page, taken from the image cache.
 */
public final class ImageScreen {

    private final String path;

    public ImageScreen(String path) {
        this.path = path;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Config.getInstance().getWidth(), Config.getInstance().getHeight());
        // A null image leaves only the black fill.
        Image image = ImageCache.getInstance().getImage(path);
        if (image != null) {
            g.drawImage(image, Config.getInstance().getWidth() / 2, Config.getInstance().getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
