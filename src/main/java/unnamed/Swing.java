/*
 * Builds a physics swing in the given world and draws it: a roof beam, two hanging chains of six
 * small square bodies each, and a seat, all tied together by CollisionSolver contacts registered
 * with the world. The left chain fills segments 1 to 6 and the right chain 7 to 12. Each joint
 * pairs the bottom of one body, 4 below its centre, with the top of the next, 4 above its centre.
 * paint reads each body's current position and offsets the image by half its size so the sprite is
 * centred on the body.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Swing implements Drawable {

    private Image roofImage, chainImage, swingImage;
    public DynamicBody segments[];
    private DynamicBody seat;
    private DefaultState roof;
    private int id;

    public Swing(final World level, final int x, final int y, final int id) {
        try {
            this.id = id;

            roofImage = ImageCache.getInstance().
                    getImage("/res/game/images/objects/roof.png");
            swingImage = ImageCache.getInstance().
                    getImage("/res/game/images/objects/swing.png");
            chainImage = ImageCache.getInstance().
                    getImage("/res/game/images/objects/chain.png");
            // Length 13 gives (13 - 1) / 2 = 6 links per chain, stored at indices 1 to 12.
            segments = new DynamicBody[2 * 6 + 1];

            roof = new DefaultState();
            Vec2[] vertices = FixedPointMath.rectCorners(128, 16);
            roof.enter(level, new Polygon(vertices, false), 102, 0);
            roof.place(new Vec2(x + 64, y + 8).scaleUp(), 0);

            for (int i = 1; i < ((segments.length - 1) / 2) + 1; i++) {
                DynamicBody c = new DynamicBody();
                vertices = FixedPointMath.squareCorners(8);
                c.init(level, new Polygon(vertices, true),
                        102, 0, 25, false);
                // Link i starts i * 10 below y, so the left chain spans y + 10 to y + 60.
                c.place(new Vec2(x - 64, y + i * 10).scaleUp(), 0);
                segments[i] = c;

            }

            // Joins the top of the first left link to a point 54 left of and 8 below the roof
            // centre.
            level.addContact(new CollisionSolver(roof, segments[1],
                    new Vec2(-54, 8).scaleUp(), new Vec2(0, -4).scaleUp(),
                    0, 0));

            for (int i = 1; i <= ((segments.length - 1) / 2) - 1; i++) {
                level.addContact(new CollisionSolver(segments[i], segments[i + 1],
                        new Vec2(0, 4).scaleUp(), new Vec2(0, -4).scaleUp(),
                        0, 0));
            }

            // Runs i from 7 to 12, so the right chain starts at x + 64 and spans y + 70 to y +
            // 120.
            for (int i = (segments.length - 1) / 2 + 1; i <= segments.length - 1; i++) {
                DynamicBody c = new DynamicBody();
                vertices = FixedPointMath.squareCorners(8);
                c.init(level, new Polygon(vertices, true),
                        102, 0, 25, false);
                c.place(new Vec2(x + 64, y + i * 10).scaleUp(), 0);
                segments[i] = c;
            }

            level.addContact(new CollisionSolver(roof, segments[7],
                    new Vec2(54, 8).scaleUp(), new Vec2(0, -4).scaleUp(),
                    0, 0));

            // (13 + 1) / 2 = 7, so links 7 to 11 are each joined to the next, mirroring the
            // left-chain loop.
            for (int i = (segments.length + 1) / 2; i < segments.length - 1; i++) {
                level.addContact(new CollisionSolver(segments[i], segments[i + 1],
                        new Vec2(0, 4).scaleUp(), new Vec2(0, -4).scaleUp(),
                        0, 0));
            }

            seat = new DynamicBody();
            vertices = FixedPointMath.rectCorners(128, 16);
            seat.init(level, new Polygon(vertices, true), 1024, 0, 6, false);
            seat.place(new Vec2(x + 64, y + 96 + 48).scaleUp(), 0);

            // The last link of each chain, 6 and 12, holds a seat point 54 off centre and 8 above
            // it.
            level.addContact(new CollisionSolver(segments[6], seat,
                    new Vec2(0, 4).scaleUp(), new Vec2(-54, -8).scaleUp(),
                    0, 0));

            level.addContact(new CollisionSolver(segments[12], seat,
                    new Vec2(0, 4).scaleUp(), new Vec2(54, -8).scaleUp(),
                    0, 0));

        } catch (GameException ex) {
            ex.printStackTrace();
        }
    }

    public final void update() {
    }

    public final void paint(Graphics graphics) {
        graphics.drawImage(roofImage, roof.getPositionCopy().x - 64,
                roof.getPositionCopy().y - 8, 0);

        graphics.drawImage(swingImage, seat.getPositionCopy().x - 64,
                seat.getPositionCopy().y - 8, 0);

        for (int i = 1; i <= segments.length - 1; i++) {
            graphics.drawImage(chainImage, segments[i].getPositionCopy().x - 4,
                    segments[i].getPositionCopy().y - 4, 0);
        }
    }

    public final int getId() {
        return id;
    }
}
