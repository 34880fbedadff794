/*
 * Builds a physics bridge from a chain of twelve dynamic segments hung between two fixed anchor
 * bodies, all registered with the shared World. Each neighbouring pair of segments and each end
 * segment with its anchor is tied by a CollisionSolver contact. The World steps the bodies while
 * paint only draws the holder and tile images at their current positions. removeRightJoint lets
 * the chain drop free at the far end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bridge implements Drawable {

    private Image bridgeTile;

    private Image holderImage;

    private World world;

    private DynamicBody[] segments;

    /**
     * Two fixed bodies: index 0 sits at the start point and index 1 at the end point.
     */
    public DefaultState[] anchors;

    private int id;

    private CollisionSolver leftJoint;

    private CollisionSolver rightJoint;



    public Bridge(World world, int startX, int startY,
                  int endX, int endY, int direction, int id) {
        try {
            this.id = id;
            this.world = world;

            bridgeTile = ImageCache.getInstance().getImage("/res/game/images/objects/bridgeTile.png");
            holderImage = ImageCache.getInstance().getImage("/res/game/images/objects/holder.png");

            segments = new DynamicBody[12];
            anchors = new DefaultState[2];

            anchors[0] = new DefaultState();
            Polygon anchorShape = new Polygon(
                    FixedPointMath.rectCorners(8, 16),
                    false
            );
            anchors[0].enter(this.world, anchorShape, 102, 0);
            // Positions are given in pixels and scaleUp shifts them left by 10 bits into the
            // fixed-point units the physics bodies use.
            anchors[0].place(new Vec2(startX + 4, startY + 8).scaleUp(), 0);

            anchors[1] = new DefaultState();
            Polygon anchorShape2 = new Polygon(
                    FixedPointMath.rectCorners(8, 16),
                    false
            );
            anchors[1].enter(this.world, anchorShape2, 102, 0);
            anchors[1].place(new Vec2(endX + 4, endY + 8).scaleUp(), 0);

            Vec2[] segmentCorners = FixedPointMath.rectCorners(16, 8);

            // chain of segments, each linked to the previous one
            for (int i = 0; i < segments.length; i++) {
                DynamicBody segment = new DynamicBody();
                segment.init(this.world, new Polygon(segmentCorners, true), 102, 0, 102, false);
                // Segments are 16 pixels wide and laid 16 apart, so segment 0 starts at startX+4
                // and segment 11 at startX+180 on the start row; endX and endY only place the
                // second anchor.
                segment.place(new Vec2(startX + 4 + (i << 4), startY).scaleUp(), 0);
                segments[i] = segment;

                if (i > 0) {
                    // The link ties 4 pixels right of the previous segment's centre to 4 pixels
                    // left of this one, which is slack for tiles that sit 16 apart.
                    CollisionSolver link = new CollisionSolver(
                            segments[i - 1], segment,
                            new Vec2(4, 0).scaleUp(),
                            new Vec2(-4, 0).scaleUp()
                    );
                    this.world.addContact(link);
                }
            }

            leftJoint = new CollisionSolver(
                    anchors[0], segments[0],
                    new Vec2(4, 8).scaleUp(),
                    new Vec2(-10, 0).scaleUp()
            );
            rightJoint = new CollisionSolver(
                    segments[segments.length - 1], anchors[1],
                    new Vec2(10, 0).scaleUp(),
                    new Vec2(-4, 8).scaleUp()
            );
            this.world.addContact(leftJoint);
            this.world.addContact(rightJoint);
            // Two solver passes per step are applied to the whole World, not only to this bridge.
            this.world.setSolverPasses(2);

        } catch (GameException e) {
            e.printStackTrace();
        }
    }



    /**
     * Only the right-end contact is removed, so the chain stays hooked to the left anchor and
     * hangs from it.
     */
    public final void removeRightJoint() {
        world.removeContact(rightJoint);
    }

    public final int getId() {return id;}

    public final void paint(Graphics g) {
        // Subtracting 4 and 8 offsets the 8 by 16 holder image by half its size; tiles below use 8
        // and 4 for their 16 by 8 shape.
        g.drawImage(holderImage,
                anchors[0].getPositionCopy().x - 4, anchors[0].getPositionCopy().y - 8,
                0);
        g.drawImage(holderImage,
                anchors[1].getPositionCopy().x - 4, anchors[1].getPositionCopy().y - 8,
                0);

        for (int i = 0; i < segments.length; i++) {
            g.drawImage(bridgeTile,
                    segments[i].getPositionCopy().x - 8, segments[i].getPositionCopy().y - 4,
                    0);
        }
    }

    public final void update() {}
}
