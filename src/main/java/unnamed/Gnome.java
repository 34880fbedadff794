/*
 * A fixed 32-pixel electric box that, while enabled, cycles three images and stops the player who
 * touches it. The constructor loads the images and enters the box into the world with its centre
 * at the given pixel corner plus half its size. It prints any GameException instead of passing it
 * on, which leaves the box partly set up. update drives the animation, paint draws the image for
 * the current state centred on the body, and onCollide sets Player's static flags when the
 * player's contact qualifies.
 */
package unnamed;

import com.rennolix.karoshi.main.LevelScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Gnome extends DefaultState implements Drawable {

    private Image[] frames;

    private Image disabledImage;

    private boolean enabled;

    private int size;

    private int id;

    private int frameIndex;

    private int tick;



    public Gnome(World world, int pixelX, int pixelY, int id) {
        try {
            size = 32;
            enabled = false;
            this.id = id;
            frameIndex = 0;
            tick = 0;

            frames = new Image[3];

            for (int i = 0; i < frames.length; i++) {
                frames[i] = ImageCache.getInstance().getImage(
                        "/res/game/images/objects/electricBoxEnabled" + i + ".png"
                );
            }

            disabledImage = ImageCache.getInstance().getImage(
                    "/res/game/images/objects/electricBoxDisabled.png"
            );

            Polygon shape = new Polygon(
                    FixedPointMath.rectCorners(32, size),
                    false
            );

            // The same kind of call the pendulum's anchor makes, with 1 << 9 (512) in place of
            // 102.
            enter(world, shape, 1 << 9, 0);
            place(new Vec2(pixelX + 16, pixelY + size / 2).scaleUp(), 0);

        } catch (GameException e) {
            e.printStackTrace();
        }
    }



    public final void setEnabled(boolean isEnabled) {this.enabled = isEnabled;}

    public final int getId() {return id;}

    /**
     * The offset of 16 is half the 32-pixel image, so the picture is centred on the body's
     * position.
     */
    public final void paint(Graphics g) {
        if (enabled) {
            g.drawImage(frames[frameIndex],
                    getPositionCopy().x - 16, getPositionCopy().y - 16,
                    0);
        } else {
            g.drawImage(disabledImage,
                    getPositionCopy().x - 16, getPositionCopy().y - 16,
                    0);
        }
    }

    /**
     * Only the first qualifying contact counts. That is a non-null entry whose second value, less
     * the box's centre y and converted to whole units, is not 16. It freezes the player, marks
     * them climbing and returns. A contact exactly 16 from the centre on that side changes
     * nothing.
     */
    protected final void onCollide(GameObject other, int[][] contactArray) {
        if (enabled && other.equals(LevelScreen.getInstance().player)) {
            if (contactArray == null) {
                return;
            }

            for (int i = 0; i < contactArray.length; i++) {
                if (contactArray[i] != null) {
                    if (FixedPointMath.toWholeUnits(
                            contactArray[i][1] - getPosition().y) != size / 2) {
                        Player.canMove = false;
                        Player.climbing = true;
                        Player.state = 1;
                        return;
                    }
                }
            }
        }
    }

    public final void update() {
        if (enabled) {
            // The frame moves on at ticks 0, 8, 16 and so on, giving 1, 2, 0, 1. Resetting to 0
            // while disabled makes the animation restart from the first image when the box is
            // enabled again.
            if (tick % 8 == 0) {
                if (frameIndex < 2) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }
            }
        } else {
            frameIndex = 0;
        }

        tick++;
    }
}
