package unnamed;

import com.rennolix.karoshi.main.LevelScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static-size 32x32 box; touching it anywhere but its underside, its top included, stops the
 * player.
 */
public final class StaticBandit extends DynamicBody implements Drawable {

    private Image image;

    /**
     * Sets the shape height, the centre offset and the underside check together.
     */
    private int size;

    private int id;



    public StaticBandit(World world, int pixelX, int pixelY, int id) {
        try {
            size = 32;
            this.id = id;

            image = ImageCache.getInstance().getImage("/res/game/images/objects/heavyBox.png");

            Polygon shape = new Polygon(
                    FixedPointMath.rectCorners(32, size),
                    true
            );

            init(world, shape, 1024, 0, 3, false);
            // Vertical offset is half the box size so the centre is placed, not the top-left
            // corner.
            place(new Vec2(pixelX + 16, pixelY + size / 2).scaleUp(), 0);

        } catch (GameException e) {
            e.printStackTrace();
        }
    }


    public final int getId() {return id;}

    public final void paint(Graphics g) {
        // Drawn 16 pixels up and left of the centre, whatever size is.
        g.drawImage(image,
                getPositionCopy().x - 16, getPositionCopy().y - 16,
                0);
    }

    public final void update() {}

    protected final void onCollide(GameObject other, int[][] contacts) {
        if (other.equals(LevelScreen.getInstance().player)) {
            // No contact points means no hit.
            if (contacts == null) {
                return;
            }

            // One contact off the underside is enough; the first one found stops the player and
            // returns.
            for (int i = 0; i < contacts.length; i++) {
                if (contacts[i] != null) {
                    // A contact exactly half the size below the centre (y grows downwards) is on
                    // the underside; any other contact counts as a hit.
                    if (FixedPointMath.toWholeUnits(
                            contacts[i][1] - getPosition().y) != size / 2) {
                        Player.canMove = false;
                        Player.state = 1;
                        return;
                    }
                }
            }
        }
    }
}
