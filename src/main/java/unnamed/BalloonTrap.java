/*
 * Builds and drives a hanging physics rig in the shared World: a ring body at the top, a four-link
 * chain down to a tip body, and a two-link rope from the tip to a weight. The constructor creates
 * every body, places it relative to (x, y) and registers a CollisionSolver joint for each
 * neighbouring pair. It keeps the two rope-end joints so release can detach the rope later. Each
 * update pushes the ring upward by drop while it is awake and steps it; paint draws each body's
 * image at its current position, with the tip image chosen by tipType.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BalloonTrap implements Drawable {

    private Image balloonImage;
    private Image holderImage;
    private Image spikeImage;
    private Image boxImage;
    private Image chainImage;
    /**
     * Top body of the rig, and the only body that update applies force to and steps directly.
     */
    private DynamicBody hangPoint;
    /**
     * Links the end of the chain to the start of the rope.
     */
    public DynamicBody tip;
    private DynamicBody[] chainLinks;
    private DynamicBody[] ropeLinks;
    private DefaultState weight;
    private int id;
    /**
     * Size of the upward force update applies to hangPoint; it is negated so a positive drop
     * pushes toward smaller y.
     */
    private int drop;
    private World world;
    /**
     * Joint between tip and the first rope link; kept, with upperJoint, so release can remove it.
     */
    private CollisionSolver lowerJoint;
    private CollisionSolver upperJoint;
    private int tipType;

    /**
     * id is returned by getId; tipType selects spike (0), box (1) or no tip image.
     */
    public BalloonTrap(World world, int x, int y, int drop, int id, int tipType) {
        // A GameException anywhere in this block is printed and construction stops there, leaving
        // any later fields null.
        try {
            this.drop = drop;
            this.id = id;
            this.world = world;
            this.tipType = tipType;
            balloonImage = ImageCache.getInstance().getImage("/res/game/images/objects/balloon.png");
            holderImage = ImageCache.getInstance().getImage("/res/game/images/objects/balloonHolder.png");
            spikeImage = ImageCache.getInstance().getImage("/res/game/images/objects/spikeDown.png");
            chainImage = ImageCache.getInstance().getImage("/res/game/images/objects/chain.png");
            boxImage = ImageCache.getInstance().getImage("/res/game/images/objects/box.png");
            chainLinks = new DynamicBody[4];
            ropeLinks = new DynamicBody[2];
            hangPoint = new DynamicBody();
            // Ring outline for the top body; positions go through scaleUp before placement, so the
            // offsets here are in unscaled units.
            Vec2[] vecs = FixedPointMath.ringPoints(32, 16);
            hangPoint.init(this.world, new Polygon(vecs, true), 1024, 0, 3, false);
            hangPoint.place(new Vec2(x + 96, y + 32).scaleUp(), 0);
            tip = new DynamicBody();
            Vec2[] rectVec = FixedPointMath.rectCorners(32, 32);
            tip.init(this.world, new Polygon(rectVec, true), 1024, 0, 3, false);
            tip.place(new Vec2(x + 96, y + 128).scaleUp(), 0);
            int i = 0;
            Vec2[] vecs1;
            DynamicBody chainLink;
            // Chain links stack 20 units apart below the ring: with y = 0 they sit at 64, 84, 104
            // and 124, just above the tip at 128.
            while (i < chainLinks.length) {
                chainLink = new DynamicBody();
                vecs1 = FixedPointMath.squareCorners(16);
                chainLink.init(this.world, new Polygon(vecs1, true), 102, 0, 25, false);
                chainLink.place(new Vec2(x + 96, y + 64 + i * 20).scaleUp(), 0);
                chainLinks[i] = chainLink;
                ++i;
            }
            // Joins the ring 32 below its centre to the first link 8 above its centre; the loop
            // below joins each link's lower end (+8) to the next link's upper end (-8).
            CollisionSolver link = new CollisionSolver(hangPoint, chainLinks[0],
                    new Vec2(0, 32).scaleUp(), new Vec2(0, -8).scaleUp(), 0, 0);
            this.world.addContact(link);
            i = 0;
            while (i < chainLinks.length - 1) {
                link = new CollisionSolver(chainLinks[i], chainLinks[i + 1],
                        new Vec2(0, 8).scaleUp(), new Vec2(0, -8).scaleUp(), 0, 0);
                this.world.addContact(link);
                ++i;
            }
            // Closes the chain on the tip's upper edge (-16); with four links the last index is 3.
            link = new CollisionSolver(chainLinks[chainLinks.length - 1], tip,
                    new Vec2(0, 11).scaleUp(), new Vec2(0, -16).scaleUp(), 0, 0);
            this.world.addContact(link);
            weight = new DefaultState();
            vecs1 = FixedPointMath.rectCorners(32, 32);
            weight.enter(this.world, new Polygon(vecs1, false), 102, 0);
            // The weight sits 64 below the tip, at y + 192.
            weight.place(new Vec2(x + 96, y + 192).scaleUp(), 0);
            i = 0;
            while (i < ropeLinks.length) {
                DynamicBody ropeLink = new DynamicBody();
                Vec2[] vecs2 = FixedPointMath.squareCorners(16);
                ropeLink.init(this.world, new Polygon(vecs2, true), 102, 0, 25, false);
                // Rope links start 24 above the weight: with y = 0 they sit at 168 and 184,
                // between the tip at 128 and the weight at 192.
                ropeLink.place(new Vec2(x + 96, y + 192 - 24 + i * 16).scaleUp(), 0);
                ropeLinks[i] = ropeLink;
                ++i;
            }
            // The chained assignment stores this first rope joint in lowerJoint and also adds it
            // to the world.
            CollisionSolver ropeLink1 = lowerJoint = new CollisionSolver(tip, ropeLinks[0],
                    new Vec2(0, 16).scaleUp(), new Vec2(0, -8).scaleUp(), 0, 0);
            this.world.addContact(ropeLink1);
            i = 0;
            while (i < ropeLinks.length - 1) {
                ropeLink1 = new CollisionSolver(ropeLinks[i], ropeLinks[i + 1],
                        new Vec2(0, 8).scaleUp(), new Vec2(0, -8).scaleUp(), 0, 0);
                this.world.addContact(ropeLink1);
                ++i;
            }
            // Stored in upperJoint; together with lowerJoint it is one of the two joints release
            // removes.
            CollisionSolver weightLink = upperJoint = new CollisionSolver(ropeLinks[ropeLinks.length - 1],
                    weight, new Vec2(0, 8).scaleUp(),
                    new Vec2(0, -16).scaleUp(), 0, 0);
            this.world.addContact(weightLink);
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the two rope-end joints, which frees both rope links from tip and weight; the
     * chain joints stay, so the ring still holds the tip.
     */
    public final void release() {
        world.removeContact(lowerJoint);
        world.removeContact(upperJoint);
    }

    public final int getTipType() {
        return tipType;
    }

    public final int getId() {
        return id;
    }

    public final void paint(Graphics g) {
        // Each image is shifted up and left by a fixed amount for its body: 32 for the ring, 16
        // for tip and weight, 8 for each link.
        g.drawImage(balloonImage, hangPoint.getPositionCopy().x - 32, hangPoint.getPositionCopy().y - 32, 0);
        // Any tipType other than 0 or 1 draws no tip image, while the tip body still takes part in
        // the simulation.
        if (tipType == 0) {
            g.drawImage(spikeImage, tip.getPositionCopy().x - 16, tip.getPositionCopy().y - 16, 0);
        } else if (tipType == 1) {
            g.drawImage(boxImage, tip.getPositionCopy().x - 16, tip.getPositionCopy().y - 16, 0);
        }
        g.drawImage(holderImage, weight.getPositionCopy().x - 16, weight.getPositionCopy().y - 16, 0);
        for (int i = 0; i < chainLinks.length; ++i) {
            g.drawImage(chainImage, chainLinks[i].getPositionCopy().x - 8, chainLinks[i].getPositionCopy().y - 8, 0);
        }
        for (int i = 0; i < ropeLinks.length; ++i) {
            g.drawImage(chainImage, ropeLinks[i].getPositionCopy().x - 8, ropeLinks[i].getPositionCopy().y - 8, 0);
        }
    }

    public final void update() {
        // The force is skipped while the ring is at rest, so a resting rig stays asleep; step runs
        // on every call.
        if (!hangPoint.isAtRest()) {
            hangPoint.applyForce(new Vec2(0, -drop).scaleUp());
        }
        try {
            hangPoint.step();
        } catch (GameException e) {
            e.printStackTrace();
        }
    }
}
