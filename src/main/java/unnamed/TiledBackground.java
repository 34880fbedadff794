package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A simple class for displaying non-scrolling tiled background.
 */

public final class TiledBackground extends Widget {
    /** Image path of the background. */
    private String imagePath;
    
    /** Rendering start points. */
    private int[][] tilePositions;
    
    /** True if tiling on. */
    private boolean tiled = false;
    
    /** Tile count */
    private int rows, cols;
    
    /**
     * Create the background component with the image specified by the image path.
     *
     * @param id the name of the component.
     * @param path path of the image.
     */
    public TiledBackground(String id, String path) {
        // Non-tiled form: the widget takes the image's size and sits at the origin.
        super(id);
        imagePath = path;
        ImageCache.getInstance().loadImage(imagePath);
        width = ImageCache.getInstance().getImage(imagePath).getWidth();        
        height = ImageCache.getInstance().getImage(imagePath).getHeight();
        x = 0;
        y = 0;
    }
    
    /**
     * Create the tiled background component with the image specified by the image path.
     *
     * @param id the name of the component.
     * @param path path of the image.
     * @param w width of background.
     * @param h height of background.
     */
    public TiledBackground(String id, String path, int w, int h) {
        // Tiled form: the image is repeated until it covers w by h.
        super(id);
        imagePath = path;
        width = w;
        height = h;
        
        tiled = true;
        ImageCache.getInstance().loadImage(imagePath);
        int tileWidth = ImageCache.getInstance().getImage(imagePath).getWidth();        
        int tileHeight = ImageCache.getInstance().getImage(imagePath).getHeight();
        
        // Rounds up so a partly covered edge still gets a tile; for example width 100 with
        // 32-pixel tiles gives 4 columns, and the clip below trims the overhang.
        cols = width / tileWidth;
        if (width % tileWidth != 0) cols ++;
        rows = height / tileHeight;
        if (height % tileHeight != 0) rows ++;
        // Filled column by column; each entry holds the top-left corner of one copy of the tile.
        tilePositions = new int[rows * cols][2];
        int idx = 0;
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                tilePositions[idx][0] = i * tileWidth;
                tilePositions[idx][1] = j * tileHeight;
                
                idx++;
            }
        }
    }
    
    /**
     * Paint the background.
     * @param g graphics object to paint the background.
     */
    public final void paint(Graphics g) {
        // A disabled background draws nothing at all.
        if (!enabled) return;
        saveClip(g);
        // Drawing is done in local coordinates; the translate and the clip are both undone at the
        // end.
        g.translate(x, y);
        if (clipSet) {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            g.setClip(0, 0, width, height);
        }
        
        // In tiled mode only the tiles are drawn, with no background, foreground or border.
        if (tiled) {
            int len = tilePositions.length;
            for (int i = 0; i < len; i++) {
                g.drawImage(ImageCache.getInstance().getImage(imagePath), tilePositions[i][0], tilePositions[i][1], 0);
            }
        } else {
            if (background != null) background.render(g);
            //image must be loaded !
            g.drawImage(ImageCache.getInstance().getImage(imagePath), width/2 - ImageCache.getInstance().getImage(imagePath).getWidth()/2, height/2 - ImageCache.getInstance().getImage(imagePath).getHeight()/2, 0);
            if (foreground != null) foreground.render(g);
            g.setColor(focusColor);
            for (int i = 0; i < borderWidth; i++) {
                g.drawRect(i, i, width - 2 * i - 1, height - 2 * i - 1);
            }
        }
        g.translate(-x, -y);
        restoreClip(g);
    }
    
}
