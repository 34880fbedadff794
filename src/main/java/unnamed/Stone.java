/*
 * Physics stone that is drawn as a fixed image at its body position. It also filters collisions so
 * it ignores the segments of every Swing and the anchors of every Bridge in the level's entity
 * list. Its body shape comes from a ring of points placed at the given coordinates, and any
 * GameException during setup is printed rather than rethrown.
 */
package unnamed;

import com.rennolix.karoshi.main.LevelScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stone extends DynamicBody implements Drawable {
	private int id;
    private Image image;
    private boolean free;
    
    public Stone(World w, int x, int y, int id) {
        try {
            this.id = id;
            this.image = ImageCache.getInstance().getImage("/res/game/images/objects/stone.png");
            free = true;
            Vec2[] l = FixedPointMath.ringPoints(32, 16);
            
            init(w, new Polygon(l, true), 1024, 0, 3, false);
            place(new Vec2(x, y).scaleUp(), 0);
        } catch (GameException e) {
            e.printStackTrace();
        }
    }
    
    public int getId() {
		return id;
	}
    
    public void paint(Graphics g) {
        // The position is read twice, once per axis, and the image is drawn 32 pixels left of and
        // above it.
        g.drawImage(image, this.getPositionCopy().x - 32, this.getPositionCopy().y - 32, 0);
    }
    
    /**
     * free is reset to true on every call, so an earlier result never carries over. The scan
     * covers every entity from last to first without stopping early, and any equals match with a
     * Swing segment or Bridge anchor makes the result false.
     */
    public boolean canCollideWith(GameObject object) {
    	free = true;
    	for (int i = LevelScreen.getInstance().entities.size() - 1; i >= 0; i--) {
    		if (LevelScreen.getInstance().entities.get(i) instanceof Swing) {
    			for (int p = ((Swing) LevelScreen.getInstance().entities.get(i)).segments.length - 1; p >= 0; p--) 
    				if (object.equals(((Swing) LevelScreen.getInstance().entities.get(i)).segments[p])) {
    					free = false;
    				}
    		} else if (LevelScreen.getInstance().entities.get(i) instanceof Bridge) {
    			for (int p = ((Bridge) LevelScreen.getInstance().entities.get(i)).anchors.length - 1; p >= 0; p--) 
    				if (object.equals(((Bridge) LevelScreen.getInstance().entities.get(i)).anchors[p])) {
    					free = false;
    				}
    		}
    	}
    	return free;
    }
    
    /**
     * The stone has no per-frame logic of its own.
     */
    public void update() {
    	
    }
}
