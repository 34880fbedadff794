/*
 * Builds a 32-pixel solid block for the physics world and draws its image centred on its body. The
 * block is either a full square or one of four right-angled chocks, chosen by the shape argument.
 * Its body is placed once, at construction. setHidden only stops the drawing and changes what
 * canCollideWith answers; it does not take the body out of the world.
 */
package unnamed;

import com.rennolix.karoshi.main.LevelScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Block extends DefaultState implements Drawable {

    private Image image;
    private int id;
    private boolean hidden;
    private boolean blocked;

    public Block(final World level, final int x, final int y, final int shape, final int id) {
        this.id = id;
        blocked = true;
        hidden = false;

        // Each row holds three x,y corners in pixels around the block's centre, with y growing
        // downward. For example, the up-left row gives (-16,16), (-16,-16) and (16,-16), a
        // triangle filling the upper-left half along the left and top edges.
        int getXY[][] = {
            {-16, 16, 16, -16, 16, 16},//down-right
            {-16, -16, 16, 16, -16, 16},//down-left
            {-16, 16, -16, -16, 16, -16},//up-left
            {16, 16, 16, -16, -16, -16}//up-right
        };

        // Shape 0 is the square, and 1 to 4 are the up-left, up-right, down-right and down-left
        // chocks. Any other value leaves the block with no image and no body, though place below
        // still runs.
        switch (shape) {

            case 0:
                image = ImageCache.getInstance().
                        getImage("/res/game/images/objects/chockFull.png");

                Vec2 vertices[] = FixedPointMath.squareCorners(32);
                // Errors from entering the world are printed and ignored, so construction always
                // goes on to placing the block.
                try {
                    enter(level, new Polygon(vertices, false), 512, 0);

                } catch (GameException ex) {
                    ex.printStackTrace();
                }
                break;

            case 1:
                image = ImageCache.getInstance().
                        getImage("/res/game/images/objects/chockUpLeft.png");
                vertices = new Vec2[]{
                            new Vec2(getXY[2][0], getXY[2][1]),
                            new Vec2(getXY[2][2], getXY[2][3]),
                            new Vec2(getXY[2][4], getXY[2][5])
                        };
                FixedPointMath.updateAll(vertices);
                try {
                    enter(level, new Polygon(vertices, false), 512, 0);

                } catch (GameException ex) {
                    ex.printStackTrace();
                }
                break;

            case 2:
                image = ImageCache.getInstance().
                        getImage("/res/game/images/objects/chockUpRight.png");
                vertices = new Vec2[]{
                            new Vec2(getXY[3][0], getXY[3][1]),
                            new Vec2(getXY[3][2], getXY[3][3]),
                            new Vec2(getXY[3][4], getXY[3][5])
                        };
                FixedPointMath.updateAll(vertices);
                try {
                    enter(level, new Polygon(vertices, false), 512, 0);

                } catch (GameException ex) {

                    ex.printStackTrace();
                }
                break;

            case 3:
                image = ImageCache.getInstance().
                        getImage("/res/game/images/objects/chockDownRight.png");
                vertices = new Vec2[]{
                            new Vec2(getXY[0][0], getXY[0][1]),
                            new Vec2(getXY[0][2], getXY[0][3]),
                            new Vec2(getXY[0][4], getXY[0][5])
                        };
                FixedPointMath.updateAll(vertices);
                try {
                    enter(level, new Polygon(vertices, false), 512, 0);

                } catch (GameException ex) {
                    ex.printStackTrace();
                }
                break;

            case 4:
                image = ImageCache.getInstance().
                        getImage("/res/game/images/objects/chockDownLeft.png");
                vertices = new Vec2[]{
                            new Vec2(getXY[1][0], getXY[1][1]),
                            new Vec2(getXY[1][2], getXY[1][3]),
                            new Vec2(getXY[1][4], getXY[1][5])
                        };
                FixedPointMath.updateAll(vertices);
                try {
                    enter(level, new Polygon(vertices, false), 512, 0);

                } catch (GameException ex) {
                    ex.printStackTrace();
                }
                break;
        }

        // The x, y arguments are the cell's top-left corner, so the body's centre sits 16 pixels
        // in. At x=64, y=96 the centre is (80,112), and paint subtracts 16 to draw the image back
        // at (64,96).
        try {
            place(new Vec2(x + 16, y + 16).scaleUp(), 0);
        } catch (GameException ex) {
            ex.printStackTrace();
        }
    }

    public final void update() {
    }

    public final void paint(Graphics graphics) {
        if (!hidden) {
            graphics.drawImage(image, getPositionCopy().x - 16,
                    getPositionCopy().y - 16, 0);
        }
    }

    public final boolean canCollideWith(final GameObject body) {
        // Reset on every call so that a pass-through answered earlier does not stick once the
        // block is shown again.
        blocked = true;
        // While hidden, the block lets a body through when the level's entity list is non-empty
        // and either holds a crate, static bandit, turret or stone, or the body is the player. The
        // loop never breaks, so the scan order does not change the answer.
        if (hidden) {

            for (int i = LevelScreen.getInstance().entities.size() - 1; i >= 0; i--) {
                if (LevelScreen.getInstance().entities.get(i) instanceof CrateObject
                        || LevelScreen.getInstance().entities.get(i) instanceof StaticBandit
                        || LevelScreen.getInstance().entities.get(i) instanceof Turret
                        || LevelScreen.getInstance().entities.get(i) instanceof Stone
                        || body.equals(LevelScreen.getInstance().player)) {
                    blocked = false;
                }
            }
        }

        return blocked;
    }

    public final int getId() {
        return id;
    }

    public final void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }
}
