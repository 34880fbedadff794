package unnamed;

import com.rennolix.karoshi.main.LevelScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A 32x16 switch that stays pressed once the player, a crate or a stone touches it. While pressed
 * it acts on its targets: walls are disabled, chocks hidden, electric boxes enabled, balloons and
 * pendulums released and bridges let go on the right. Mode 1 hangs from a ceiling.
 */
public final class Switch extends DefaultState implements Drawable {

    /**
     * Nothing in this class sets it back to false, so once set the switch stays pressed.
     */
    public boolean pressed;

    private Image offImage;

    private Image onImage;

    private int[] targetIds;

    private int mode;

    private int id;

    public Switch(World world, int x, int y, int mode, int[] targetIds, int id) {
        try {
            this.mode = mode;
            this.targetIds = targetIds;
            this.id = id;
            offImage = ImageCache.getInstance().getImage("/res/game/images/objects/switchOff.png");
            onImage = ImageCache.getInstance().getImage("/res/game/images/objects/switchOn.png");
            // The 32x16 shape is centred on the body. Placing it at x + 16, y + 8 puts its
            // top-left corner at (x, y), matching the -16 and -8 in paint.
            enter(world, new Polygon(FixedPointMath.rectCorners(32, 16), false), 512, 0);
            place(new Vec2(x + 16, y + 8).scaleUp(), 0);
        } catch (GameException e) {
            // A GameException is printed and the switch is left partly built.
            e.printStackTrace();
        }
    }

    protected final void onCollide(GameObject other, int[][] contacts) {
        if (other.equals(LevelScreen.getInstance().player) || other instanceof CrateObject || other instanceof Stone) {
            pressed = true;
        }
    }

    /**
     * Ids that match no entity are ignored.
     */
    public final void update() {
        if (!pressed) {
            return;
        }
        EntityList entities = LevelScreen.getInstance().entities;
        for (int i = 0; i < targetIds.length; i++) {
            Drawable target = entities.getById(targetIds[i]);
            // While pressed this runs on every call, so each target is acted on again each time.
            // The first matching type wins and other types are ignored.
            if (target instanceof Bandit) {
                ((Bandit) target).setDisabled(true);
            } else if (target instanceof Block) {
                ((Block) target).setHidden(true);
            } else if (target instanceof Gnome) {
                ((Gnome) target).setEnabled(true);
            } else if (target instanceof BalloonTrap) {
                ((BalloonTrap) target).release();
            } else if (target instanceof Bridge) {
                ((Bridge) target).removeRightJoint();
            } else if (target instanceof Cloud) {
                ((Cloud) target).release();
            }
        }
    }

    public final int getId() {
        return id;
    }

    public final void paint(Graphics g) {
        // Mode 1 mirrors the image and turns it by 180 degrees, which flips it upside down.
        g.drawRegion(pressed ? onImage : offImage, 0, 0, 32, 16, mode == 1 ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE,
                getPositionCopy().x - 16, getPositionCopy().y - 8, 0);
    }
}
