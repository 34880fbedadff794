package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A pendulum hung from a ceiling point at x, y: its bob is held level beside the point, to the
 * right for type 0 and to the left otherwise, until a switch releases it to swing. The bob kills
 * the player.
 */
public final class Cloud implements Drawable {

    private static final int LENGTH = 160;

    private Image anchorImage;

    private Image bobImage;

    private World world;

    private DefaultState anchor;

    private DynamicBody bob;

    private CollisionSolver hold;

    private int id;

    public Cloud(World world, int x, int y, int type, int id) {
        try {
            this.world = world;
            this.id = id;
            anchorImage = ImageCache.getInstance().getImage("/res/game/images/objects/holder.png");
            bobImage = ImageCache.getInstance().getImage("/res/game/images/objects/pendulum.png");
            // Type 0 puts the bob LENGTH (160) pixels right of the anchor; any other type puts it
            // 160 pixels left.
            int side = type == 0 ? LENGTH : -LENGTH;
            anchor = new DefaultState();
            anchor.enter(world, new Polygon(FixedPointMath.rectCorners(8, 16), false), 102, 0);
            // This is the centre of the 8x16 anchor, so its top-left corner sits at x, y; paint
            // subtracts the same 4 and 8.
            anchor.place(new Vec2(x + 4, y + 8).scaleUp(), 0);
            bob = new DynamicBody();
            bob.init(world, new Polygon(FixedPointMath.ringPoints(16, 8), true), 1024, 0, 3, false);
            bob.place(new Vec2(x + 4 + side, y + 8).scaleUp(), 0);
            // the rod, free to turn, and the hold that keeps the bob where it is until release
            world.addContact(new CollisionSolver(anchor, bob, new Vec2(), new Vec2(-side, 0).scaleUp()));
            // This joins the anchor's point at side to the bob's centre, which is where the bob
            // was placed, so the bob cannot move until the contact is removed.
            hold = new CollisionSolver(anchor, bob, new Vec2(side, 0).scaleUp(), new Vec2());
            world.addContact(hold);
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    public final DynamicBody getBob() {
        return bob;
    }

    public final void release() {
        // Only the hold is removed; the rod contact stays, so the bob swings about the anchor.
        world.removeContact(hold);
    }

    public final int getId() {
        return id;
    }

    /**
     * The line is drawn before the images so they cover its ends.
     */
    public final void paint(Graphics g) {
        Vec2 top = anchor.getPositionCopy();
        Vec2 end = bob.getPositionCopy();
        g.setColor(0x808080);
        g.drawLine(top.x, top.y, end.x, end.y);
        g.drawImage(anchorImage, top.x - 4, top.y - 8, 0);
        g.drawImage(bobImage, end.x - 16, end.y - 16, 0);
    }

    /**
     * Empty because the world moves the bob.
     */
    public final void update() {
    }
}
