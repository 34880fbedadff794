/*
 * Fixed 32x32 square body with an image chosen by direction. The only effect of a collision is for
 * the level's player: it sets Player.canMove to false and Player.state to 1, after which
 * Player.update plays frames 29 to 32.
 */
package unnamed;

import com.rennolix.karoshi.main.LevelScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A fixed 32x32 block of spikes pointing up (0), down (1), right (2) or left (3); the player dies
 * on touching it.
 */
public final class Spikes extends DefaultState implements Drawable {

    private Image image;

    private int id;

    public Spikes(World world, int x, int y, int direction, int id) {
        try {
            this.id = id;
            image = ImageCache.getInstance().getImage("/res/game/images/objects/spikes" + direction + ".png");
            enter(world, new Polygon(FixedPointMath.rectCorners(32, 32), false), 512, 0);
            // The centre is placed 16 pixels right of and below the given corner, and paint
            // subtracts 16 again, so the image covers the square from (x, y).
            place(new Vec2(x + 16, y + 16).scaleUp(), 0);
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    protected final void onCollide(GameObject other, int[][] contacts) {
        // Collisions with anything other than the level's player are ignored.
        if (other.equals(LevelScreen.getInstance().player)) {
            Player.canMove = false;
            Player.state = 1;
        }
    }

    public final int getId() {
        return id;
    }

    public final void paint(Graphics g) {
        g.drawImage(image, getPositionCopy().x - 16, getPositionCopy().y - 16, 0);
    }

    public final void update() {
    }
}
