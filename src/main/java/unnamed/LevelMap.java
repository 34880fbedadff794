/*
 * Builds both map layers for the current level. attachWorld fills a collision TileMap in the world
 * from SmallLevel tiles below level 17 and from LargeLevel tiles at 17 or above. setScreens fills
 * a TiledLayer background from the matching level data. The getters hand these layers out after
 * those calls.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public final class LevelMap {
    private Image tileSetImage = ImageCache.getInstance().getImage("/res/game/images/objects/tileSet.png");
    private String tileSetPath = "/res/game/images/objects/tileSetBackGround.png";
    private TileMap tileMap;
    private TiledLayer backgroundLayer;
    public static SmallLevel smallLevel;
    public static LargeLevel largeLevel;
    
    private static SmallLevelData smallLevelData;
    private static LargeLevelData largeLevelData;
	
	public LevelMap() {
	}
        
    public final void attachWorld(World level) {
    	
    int currentLevel =  LevelManager.getInstance().getCurrentLevel();
    if(currentLevel < 17){
    	smallLevel = new SmallLevel(currentLevel);
    	// Columns come from the width of a tile row and rows from the number of rows; each tile is
    	// 32 pixels.
    	tileMap = new TileMap(level, tileSetImage, smallLevel.tiles[0].length, smallLevel.tiles.length, 32);
    }
    else if(currentLevel >= 17 && currentLevel <= 32){
    	largeLevel = new LargeLevel(currentLevel);
    	tileMap = new TileMap(level, tileSetImage, largeLevel.tiles[0].length, largeLevel.tiles.length, 32);
    }
    
    
    // Each row holds three x,y corners around a tile's centre. The first is the half below the
    // diagonal from (-16,16) to (16,-16); the second is the half below the diagonal from (-16,-16)
    // to (16,16).
    int[][] edgeData = {
        {-16, 16, 16, -16, 16, 16},
        {-16, -16, 16, 16, -16, 16},
    };
    
    // triangular blocks go into the block slots starting at index 2
    for (int i = 0; i < edgeData.length; i++) {
        int[] e = edgeData[i];
        Vec2[] points = {
            new Vec2(e[0], e[1]),
            new Vec2(e[2], e[3]),
            new Vec2(e[4], e[5]),
        };
        FixedPointMath.updateAll(points);
        Polygon polygon = new Polygon(points, false);
        tileMap.blocks[i + 2] = new Stage(polygon, new boolean[] {true, false, false}, false);
    }
    
    for (int y = 0; y < tileMap.rows; y++) {
        for (int x = 0; x < tileMap.cols; x++) {
            if (currentLevel < 17) {
                // Stored values are shifted down by one before setTile, so a stored 0 becomes -1
                // and a stored 1 becomes 0.
                tileMap.setTile(x, y, (byte) (smallLevel.tiles[y][x] - 1));
            } else if (currentLevel >= 17 && currentLevel <= 32) {
                tileMap.setTile(x, y, (byte) (largeLevel.tiles[y][x] - 1));
            }
        }
    }
    
}
    
    
    public final void setScreens(int mapWidth, int mapHeight) {
        
    	byte[] data = null;
    	
    	int currentLevel =  LevelManager.getInstance().getCurrentLevel();
        if(currentLevel < 17){
        	smallLevelData = new SmallLevelData(currentLevel);
        	data = smallLevelData.data; 
        }
        else if(currentLevel >= 17 && currentLevel <= 32){
        	largeLevelData = new LargeLevelData(currentLevel);
        	data = largeLevelData.data; 
        }
        
        // A screen is 240 pixels, or 7.5 tiles of 32. An even count divides exactly (2 gives 15).
        // For an odd count the division drops the half tile, so one column is added (3 gives 22 +
        // 1 = 23).
        int cols;
        if (mapWidth % 2 == 0) {
            cols = mapWidth * 240 / 32;
        } else {
            cols = mapWidth * 240 / 32 + 1;
        }
        int rows = mapHeight * 320 / 32;
        // The tile set is one row of 14 tiles: each tile is a fourteenth of the image's width and
        // the full height of the image.
        int tileSize = ImageCache.getInstance().getImage(tileSetPath).getWidth() / 14;
        int tileHeight = ImageCache.getInstance().getImage(tileSetPath).getHeight();
        backgroundLayer = new TiledLayer(cols, rows, ImageCache.getInstance().getImage(tileSetPath), tileSize, tileHeight);
        
      
       // Cells are laid out row by row. With 15 columns, index 17 goes to x 2, y 1. The data must
       // not hold more than cols * rows cells.
       for (int i = 0; i < data.length; i++) {
            int x = i % cols;
            int y = (i - x) / cols;
            backgroundLayer.setCell(x, y, data[i]);
        }        
       
       
    }

    public final TileMap getTileLayer() {
        return tileMap;
    }

    public final TiledLayer getBackground() {
        return backgroundLayer;
    }
}
