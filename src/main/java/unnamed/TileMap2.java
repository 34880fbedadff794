package unnamed;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * A background of tiles from one cached tile-set image; cells hold tile numbers from 1, 0 is
 * empty.
 */
public final class TileMap2 extends TiledLayer {

    public TileMap2(int cols, int rows, String tileSetPath, int tileWidth, int tileHeight) {
        super(cols, rows, ImageCache.getInstance().getImage(tileSetPath), tileWidth, tileHeight);
    }
}
