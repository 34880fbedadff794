package unnamed;

import javax.microedition.lcdui.Graphics;

final class GlyphRenderer {
    private static final GlyphRenderer INSTANCE = new GlyphRenderer();

    /**
     * Draws the glyph at n, n2 with the current orientation transform. Unknown strings fall back
     * to the "?" entry, which the table must contain. The font image is loaded on first use.
     */
    static void drawGlyph(Graphics graphics, String string, int n, int n2, int n3, FontTable fontTable) {
        int[] nArray;
        if ((nArray = (int[])fontTable.getGlyphs().get(string)) == null) {
            nArray = (int[])fontTable.getGlyphs().get("?");
        }
        if (ImageCache.getInstance().getImage(fontTable.getImagePath()) == null) {
            ImageCache.getInstance().loadImage(fontTable.getImagePath());
        }
        graphics.drawRegion(ImageCache.getInstance().getImage(fontTable.getImagePath()), nArray[0], nArray[1], nArray[2], nArray[3], TextWriter.getInstance().getOrientation(), n, n2, 0);
    }

    static int glyphWidth(String string, FontTable fontTable) {
        int[] nArray;
        if ((nArray = (int[])fontTable.getGlyphs().get(string)) == null) {
            nArray = (int[])fontTable.getGlyphs().get("?");
        }
        // Transforms 0 and 3 (none, 180 degrees) keep the region's width, while 5 and 6 (quarter
        // turns) swap width and height. Any other transform gives -1.
        switch (TextWriter.getInstance().getOrientation()) {
            case 0: 
            case 3: {
                return nArray[2];
            }
            case 5: 
            case 6: {
                return nArray[3];
            }
        }
        return -1;
    }

    static int glyphHeight(String string, FontTable fontTable) {
        int[] nArray;
        if ((nArray = (int[])fontTable.getGlyphs().get(string)) == null) {
            nArray = (int[])fontTable.getGlyphs().get("?");
        }
        switch (TextWriter.getInstance().getOrientation()) {
            case 0: 
            case 3: {
                return nArray[3];
            }
            case 5: 
            case 6: {
                return nArray[2];
            }
        }
        return -1;
    }
}
