/*
 * Builds the level-select screen: a title label, a rounded panel, a navigation button and one
 * button per level except the last two. Each level button carries a LevelButtonListener. Behind
 * them is an 8x10 tile map drawn from one tile-set image. Presses near the top or bottom scroll
 * instead of reaching the widgets, and the arrows are painted last.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.TiledLayer;

import com.rennolix.efw.manager.Transition;

public final class LevelSelectScreen extends BaseScreen {
    private TiledLayer tileMap;
    
    /**
     * The state argument is not stored.
     */
    public LevelSelectScreen(String id, int state) {
        super(id);
    }
    
    /**
     * Set on each enter() and cleared by a button's LevelButtonListener.onStart.
     */
    boolean locked = false;
    public final boolean isLocked() {
        return locked;
    }
    
    public final void enter(boolean firsttime) {
        locked = true;
        reset();
        setCurrent(0);
        Label label = new Label("label", "a");
        FontTable titleFont = new FontTable("tombique", "/res/fonts/font.png", "/res/fonts/font.txt");        
        TextWriter writer = TextWriter.getInstance();
        writer.setCurrentFont(titleFont);
        label.setText("LEVEL SELECT");
        label.setBackColor(-1);
        label.setSize(screenWidth, writer.measureHeight("a") + 2);
        label.setAlignment(Graphics.HCENTER);
        label.setBorderWidth(0);
        label.setBorderColor(0xFFFFFF);
        label.setFocusable(false);
        label.setPosition(Config.getInstance().getWidth()/2 - label.getWidth()/2, 0);
        addWidget(label);
        
        
        
        Panel rect = new Panel();
        rect.setRadius(7);
        // The height is 26/5 of the screen height, so a 320-pixel screen gives a 1664-pixel panel.
        rect.setBounds(screenWidth/8, screenHeight/4, 3*screenWidth/4, 26*screenHeight/5);
        addWidget(rect);
        
        addNavButton(true, 7*screenWidth/8, 3*screenHeight/4);
        
        // Two levels get no button; for example, 12 levels give buttons 0 to 9, and 2 or fewer
        // give none.
        for (int i = 0; i < LevelManager.getInstance().getLevelCount()-2; i++) {
            TextWidget udm = new TextWidget("but" + i);
            TiledSprite frame1 = new TiledSprite("/res/framework/images/iconEnabled.png");
            TiledSprite frame2 = new TiledSprite("/res/framework/images/iconDisabled.png");
            
            udm.setBorderWidth(2);
            udm.setSelectedBorderWidth(2);
            udm.setFocusColor(0xCFCFCF);
            udm.setSelectedBorderColor(0xFFFF78);
            udm.setDefaultImage(frame2);
            udm.setSelectedImage(frame1);
            udm.setText(" Level " + (i+1));
            udm.setAlignment(Graphics.VCENTER);
            // Sized for the text "Level 000" plus the icon, so labels up to three digits fit.
            udm.setSize(writer.measureWidth("Level 000") + frame1.getWidth() + 4, frame1.getHeight() + 5);
            // Only status 2 keeps a button enabled; button 0 is re-enabled below whatever its
            // status.
            if (LevelManager.getInstance().getLevel(i).getStatus() != 2) {
                udm.setEnabled(false);
            }
            Transition action;
            // Button 0 sends "0", and every other button sends i+2, so button 1 sends "3" and
            // button 2 sends "4".
            if (i == 0) {
                udm.setEnabled(true);
                action = new Transition(udm, "SETCURRENTLEVEL", i + "");
            }
            else
                action = new Transition(udm, "SETCURRENTLEVEL",
                    (i+2) + "");
            udm.setListener(new LevelButtonListener(this, udm, action));
            
            this.addWidget(udm);
        }
        
        buildTileMap();
    }
    
    private String tileSetPath = "/res/game/images/objects/tileSet.png";
    
    /**
     * The map lists tile indices in row order, eight per row, for the TiledLayer built below.
     */
    private void buildTileMap() {
        byte[] map = { 22,23,23,23,23,23,23,24,
        22,6,6,6,6,6,7,24,
        22,6,6,6,6,6,6,24,
        22,6,6,6,6,6,6,24,
        22,6,6,6,6,6,6,24,
        22,6,6,6,6,6,6,24,
        22,6,6,6,6,6,6,24,
        22,6,6,6,6,6,23,12,
        22,7,6,6,6,23,26,27,
        22,23,23,23,23,24,28,29 };
        
        // Tile width is the image width divided by 35, and tile height is the full image height,
        // so the tile set is read as one row of 35 tiles.
        tileMap = new TiledLayer(8, 10, ImageCache.getInstance().getImage(tileSetPath),
                ImageCache.getInstance().getImage(tileSetPath).getWidth()/35, ImageCache.getInstance().getImage(tileSetPath).getHeight());
        for (int i = 0; i < map.length; i ++) {
            // Row-major index to cell: for example, i = 13 gives column 5, row 1.
            int col = i % 8;
            int row = (i - col)/8;
            tileMap.setCell(col, row, (map[i]));
        }
    }
    
    public final void handlePointerPressed(int x, int y) {
        // The bands are fixed pixel values and do not scale with the screen; they match the arrow
        // positions drawn in paint().
        if (y < 80 ) {
            scrollUp();
            return;
        }
        if (y > 235) {
            scrollDown();
            return;
        }
        super.handlePointerPressed(x, y);
    }
    
    public final void handlePointerReleased(int x, int y) {
        // Releases in the scroll bands are swallowed, just as the matching presses are.
        if (y < 80 ) {
            return;
        }
        if (y > 235) {
            return;
        }
        super.handlePointerReleased(x, y);
    }
    
    
    
    public final void paint(Graphics g) {
        // The tile map goes first so the widgets and arrows are drawn on top of it.
        tileMap.paint(g);
        
        super.paint(g);
        
        g.drawImage(ImageCache.getInstance().getImage("/res/framework/images/arrow-up.png"), 118, 60, 0);
        g.drawImage(ImageCache.getInstance().getImage("/res/framework/images/arrow-down.png"), 118, 238, 0);
        
    }
    
}
