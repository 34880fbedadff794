/*
 * A 32-by-32 box body. The constructor builds a square polygon, passes it to the body setup and
 * places the body by its centre. paint draws the cached box image around that centre.
 * canCollideWith refuses contact with any swing segment or bridge anchor found in the level
 * screen's entity list.
 */
package unnamed;

import com.rennolix.karoshi.main.LevelScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CrateObject extends DynamicBody implements Drawable {
    private Image image;
    private boolean unobstructed;
    private int id;
    public CrateObject(World level, int x, int y, int id) {
        try {
            this.id = id;
            image = ImageCache.getInstance().getImage("/res/game/images/objects/box.png");
            unobstructed = true;
            Polygon crateShape = new Polygon(FixedPointMath.rectCorners(32, 32), true);
            init(level, crateShape, 1024, 0, 3, false);
            // x and y are the top-left corner; adding 16, half the 32-pixel side, places the body
            // by its centre before scaleUp converts it to the scaled units the position is kept
            // in.
            place(new Vec2(x + 16, y + 16).scaleUp(), 0);
        } catch (GameException e) {
            e.printStackTrace();
        }
    }
    public final int getId() {
        return id;
    }
    public final void paint(Graphics g) {
        // getPositionCopy scales the stored centre back down, and subtracting 16 turns it into the
        // image's top-left corner.
        g.drawImage(image, getPositionCopy().x - 16, getPositionCopy().y - 16, 0);
    }
    
    public final void update() {}
    
    public final boolean canCollideWith(GameObject object) {
        // The flag is reset on every call, so it only reflects the object passed this time.
        unobstructed = true;
        // Entities are scanned back to front with equals, so the result is false as soon as the
        // other object matches any Swing segment or Bridge anchor.
        for (int i = LevelScreen.getInstance().entities.size() - 1; i >= 0; i--) {
            if (LevelScreen.getInstance().entities.get(i) instanceof Swing) {
                for (int j = ((Swing) LevelScreen.getInstance().entities.get(i)).segments.length - 1; j >= 0; j--) {
                    if (object.equals(((Swing) LevelScreen.getInstance().entities.get(i)).segments[j])) {
                        unobstructed = false;
                    }
                }
            } else if (LevelScreen.getInstance().entities.get(i) instanceof Bridge) {
                for (int j = ((Bridge) LevelScreen.getInstance().entities.get(i)).anchors.length - 1; j >= 0; j--) {
                    if (object.equals(((Bridge) LevelScreen.getInstance().entities.get(i)).anchors[j])) {
                        unobstructed = false;
                    }
                }
            }
        }
        return unobstructed;
    }
}
