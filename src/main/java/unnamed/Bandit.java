package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A 32x32 brick wall; a trap or a switch disables it, which takes it out of play and out of view.
 */
public final class Bandit extends DefaultState implements Drawable {

    private Image image;

    private int id;

    private boolean disabled;

    public Bandit(World world, int x, int y, int id) {
        try {
            this.id = id;
            image = ImageCache.getInstance().getImage("/res/game/images/objects/brick.png");
            // A 32 by 32 box, the same size as the drawn brick.
            enter(world, new Polygon(FixedPointMath.rectCorners(32, 32), false), 512, 0);
            // x, y is the top-left corner. Adding 16 centres the body, and paint subtracts 16
            // again before scaling down.
            place(new Vec2(x + 16, y + 16).scaleUp(), 0);
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a change of state moves the wall out of the world or back in.
     */
    public final void setDisabled(boolean disabled) {
        // Repeated calls with the same value do nothing, so refresh or place never runs twice in a
        // row.
        if (this.disabled == disabled) {
            return;
        }
        this.disabled = disabled;
        try {
            if (disabled) {
                refresh();
            } else {
                // Comes back at the position it kept, at angle 0.
                place(getPosition(), 0);
            }
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    public final int getId() {
        return id;
    }

    public final void paint(Graphics g) {
        if (!disabled) {
            g.drawImage(image, getPositionCopy().x - 16, getPositionCopy().y - 16, 0);
        }
    }

    /**
     * A wall does nothing per tick.
     */
    public final void update() {
    }
}
