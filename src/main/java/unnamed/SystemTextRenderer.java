/*
 * Static helpers that draw and measure text with a MIDP Font, and map anchor 0 to TOP|LEFT when
 * drawing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text in one of the phone's own fonts.
 */
final class SystemTextRenderer {

    private SystemTextRenderer() {
    }

    static void draw(Graphics g, String text, int x, int y, int anchor, Font font) {
        // The font is set on g itself, so g keeps this font after the call.
        g.setFont(font);
        g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    static int getWidth(String text, Font font) {
        return font.stringWidth(text);
    }

    static int getHeight(Font font) {
        return font.getHeight();
    }
}
