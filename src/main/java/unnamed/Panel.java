/*
 * Draws only an outline, a rounded rectangle in the focus colour, and nothing while disabled; it
 * never takes focus and fills nothing inside.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rounded frame drawn around other widgets; it takes no focus.
 */
public final class Panel extends Widget {

    private int radius;

    public Panel() {
        super("panel");
        focusable = false;
        focusColor = 0xFFFFFF;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
    }

    public final void setBounds(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public final void paint(Graphics g) {
        if (!enabled) {
            return;
        }
        g.setColor(focusColor);
        // Each pass moves the outline in by one pixel on every side, so the border grows inward
        // and is borderWidth pixels thick; the minus one keeps the right and bottom edges inside
        // width and height, and radius * 2 is the corner arc diameter.
        for (int i = 0; i < borderWidth; i++) {
            g.drawRoundRect(x + i, y + i, width - i * 2 - 1, height - i * 2 - 1, radius * 2, radius * 2);
        }
    }
}
