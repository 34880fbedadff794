/*
 * Draws and measures single glyphs cut from a font image. Each string is looked up in the
 * FontTable's map, which gives an int rectangle of x, y, width and height in the image. The
 * current TextWriter orientation rotates the drawn region and decides which side of the rectangle
 * counts as the on-screen width or height. Images come from the shared ImageCache.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class GlyphRenderer {
    private static final GlyphRenderer INSTANCE = new GlyphRenderer();

    /**
     * Draws the glyph at x, y with the current orientation transform. Unknown strings fall back
     * to the "?" entry, which the table must contain. The font image is loaded on first use.
     */
    static void drawGlyph(Graphics graphics, String text, int x, int y, int anchor, FontTable fontTable) {
        int[] rect;
        if ((rect = (int[])fontTable.getGlyphs().get(text)) == null) {
            rect = (int[])fontTable.getGlyphs().get("?");
        }
        if (ImageCache.getInstance().getImage(fontTable.getImagePath()) == null) {
            ImageCache.getInstance().loadImage(fontTable.getImagePath());
        }
        // The source region is rect[0..3] of the cached image, drawn at x, y under the writer's
        // orientation transform.
        graphics.drawRegion(ImageCache.getInstance().getImage(fontTable.getImagePath()), rect[0], rect[1], rect[2], rect[3], TextWriter.getInstance().getOrientation(), x, y, 0);
    }

    static int glyphWidth(String text, FontTable fontTable) {
        int[] rect;
        if ((rect = (int[])fontTable.getGlyphs().get(text)) == null) {
            rect = (int[])fontTable.getGlyphs().get("?");
        }
        // A quarter turn lays the glyph on its side, so a 6 by 9 rectangle measures 9 wide under
        // TRANS_ROT90 and 6 wide under TRANS_NONE.
        switch (TextWriter.getInstance().getOrientation()) {
            case Sprite.TRANS_NONE:
            case Sprite.TRANS_ROT180: {
                return rect[2];
            }
            case Sprite.TRANS_ROT90:
            case Sprite.TRANS_ROT270: {
                return rect[3];
            }
        }
        // Mirrored transforms match no case and give -1.
        return -1;
    }

    static int glyphHeight(String text, FontTable fontTable) {
        int[] rect;
        if ((rect = (int[])fontTable.getGlyphs().get(text)) == null) {
            rect = (int[])fontTable.getGlyphs().get("?");
        }
        // This is glyphWidth with the sides swapped: the same 6 by 9 rectangle is 6 high under a
        // quarter turn.
        switch (TextWriter.getInstance().getOrientation()) {
            case Sprite.TRANS_NONE:
            case Sprite.TRANS_ROT180: {
                return rect[3];
            }
            case Sprite.TRANS_ROT90:
            case Sprite.TRANS_ROT270: {
                return rect[2];
            }
        }
        return -1;
    }
}
