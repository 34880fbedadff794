/*
 * Builds small physics worlds by hand and steps them directly to check resting, jumping, jointed
 * chains, removal of bodies and the messages of world errors. Each test gets its own world from
 * floorWorld, which has a solid bottom row of 32-pixel tiles and downward gravity, and adds bodies
 * through box or by hand. Positions are fixed point: scaleUp takes pixel vectors into world units,
 * and bottom shifts them back down by 10 bits.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorldTest {

    /**
     * With 20 by 12 tiles of 32 pixels each, the world is 640 by 384 pixels, and FLOOR comes to
     * 352.
     */
    private static final int COLS = 20;
    private static final int ROWS = 12;
    /** Top of the floor row, in pixels. */
    private static final int FLOOR = (ROWS - 1) * 32;

    @BeforeClass
    public static void startHost() {
        // MIDP's Image needs MicroEmulator's device.
        org.microemu.app.Headless.main(new String[0]);
    }

    /** A world as LevelScreen builds it, with a floor of tiles along the bottom row. */
    private static World floorWorld() throws GameException {
        World world = new World();
        world.setup((byte) 0, -1, 164709, 20);
        world.setWorldBounds(0, COLS << 5, ROWS << 5, 100, 400, 50, 0);
        world.setGravity(new Vec2(0, 250).scaleUp());
        TileMap map = new TileMap(world, Image.createImage(32, 32), COLS, ROWS, 32);
        for (int c = 0; c < COLS; c++) {
            for (int r = 0; r < ROWS; r++) {
                // Tile 0 fills the bottom row and every other cell gets -1, so the floor is the
                // only solid ground.
                map.setTile(c, r, (byte) (r == ROWS - 1 ? 0 : -1));
            }
        }
        map.build();
        return world;
    }

    private static DynamicBody box(World world, int w, int h, int x, int y) throws GameException {
        DynamicBody body = new DynamicBody();
        body.init(world, new Polygon(FixedPointMath.rectCorners(w, h), true), 1024, 0, 3, false);
        body.place(new Vec2(x, y).scaleUp(), 0);
        return body;
    }

    private static void steps(World world, int n) throws GameException {
        for (int i = 0; i < n; i++) {
            world.step();
        }
    }

    /**
     * Returns the bottom edge in pixels: the centre y shifted down by 10 bits, plus half the
     * height. A 32-high box resting on the floor gives 336 + 16 = 352 = FLOOR.
     */
    private static int bottom(DynamicBody body, int halfHeight) {
        return (body.getPosition().y >> 10) + halfHeight;
    }

    @Test
    public void droppedBoxComesToRestOnTheFloor() throws GameException {
        World world = floorWorld();
        DynamicBody box = box(world, 32, 32, 200, 100);
        // From centre y 100 the box falls 236 pixels to centre 336 and must settle there within
        // 300 steps.
        steps(world, 300);
        assertEquals(FLOOR, bottom(box, 16), 1);
        // After 200 more steps the box must still be on the floor at the same whole-pixel x, so it
        // has neither bounced nor slid.
        int x = box.getPosition().x;
        steps(world, 200);
        assertEquals(FLOOR, bottom(box, 16), 1);
        assertEquals(x >> 10, box.getPosition().x >> 10);
    }

    @Test
    public void playerShapedBodyJumpsTwoToThreeTilesAndLands() throws GameException {
        World world = floorWorld();
        // The 28x40 body has its centre at 292 and its bottom at 312, which is 40 pixels above the
        // floor.
        DynamicBody player = box(world, 28, 40, 100, FLOOR - 60);
        player.setCollidable(true);
        player.setRotatable(false);
        steps(world, 200);
        int ground = player.getPosition().y;
        assertEquals(FLOOR, bottom(player, 20), 1);

        player.activate();
        // The resting body is activated before its velocity is set; y grows downward, so −4500
        // pushes it upward.
        player.getVelocity().set(player.getVelocity().x, -4500);
        int top = ground;
        int landed = -1;
        for (int i = 1; i <= 100 && landed < 0; i++) {
            world.step();
            top = Math.min(top, player.getPosition().y);
            // A landing only counts after step 10, because in the first steps the body is still
            // within a pixel (1024 units) of the ground.
            if (i > 10 && Math.abs(player.getPosition().y - ground) < 1024) {
                landed = i;
            }
        }
        // The rise is measured in pixels from the highest point reached; 64 to 96 pixels is two to
        // three 32-pixel tiles.
        int rise = (ground - top) >> 10;
        assertTrue("rose " + rise, rise >= 64 && rise <= 96);
        assertTrue("not back on the floor", landed > 0);
    }

    @Test
    public void chainHangsBelowItsAnchorAndStaysJoined() throws GameException {
        World world = floorWorld();
        DefaultState anchor = new DefaultState();
        anchor.enter(world, new Polygon(FixedPointMath.rectCorners(16, 16), false), 102, 0);
        anchor.place(new Vec2(300, 40).scaleUp(), 0);
        DynamicBody[] links = new DynamicBody[5];
        for (int i = 0; i < links.length; i++) {
            links[i] = new DynamicBody();
            links[i].init(world, new Polygon(FixedPointMath.squareCorners(8), true), 102, 0, 25, false);
            // laid out sideways, so the chain has to swing down
            links[i].place(new Vec2(310 + i * 10, 48).scaleUp(), 0);
            // Each joint pins a point on the parent, 8 below the anchor's centre or 4 below the
            // previous link's centre, to the point 4 above the new link's centre.
            world.addContact(new CollisionSolver(i == 0 ? (GameObject) anchor : links[i - 1], links[i],
                    new Vec2(0, i == 0 ? 8 : 4).scaleUp(), new Vec2(0, -4).scaleUp(), 0, 0));
        }
        world.setSolverPasses(2);
        steps(world, 600);
        // each link hangs straight below the one above it; the joints give a few pixels
        int above = 48 - 4;
        for (int i = 0; i < links.length; i++) {
            Vec2 p = links[i].getPositionCopy();
            assertEquals("link " + i + " x", 300, p.x, 3);
            assertEquals("link " + i + " y", above + 8, p.y, 3);
            above = p.y;
        }
    }

    @Test
    public void releasedBodyIsGoneAfterTheNextStep() throws GameException {
        World world = floorWorld();
        DynamicBody lower = box(world, 32, 32, 200, FLOOR - 16);
        // The lower box rests on the floor with its centre at 336, and the upper box rests on top
        // of it with its centre at 304.
        DynamicBody upper = box(world, 32, 32, 200, FLOOR - 48);
        steps(world, 100);
        assertEquals(FLOOR - 32, bottom(upper, 16), 1);

        // After the release and one more step, the lower box keeps the position it was left at.
        lower.release();
        Vec2 left = new Vec2(lower.getPosition());
        upper.activate();
        steps(world, 1);
        // the lower box no longer moves or holds the upper one up
        upper.getVelocity().set(0, 1024);
        steps(world, 60);
        assertEquals(left.y, lower.getPosition().y);
        // With its support gone, the upper box drops 32 pixels and rests on the floor itself.
        assertEquals(FLOOR, bottom(upper, 16), 1);
    }

    @Test
    public void worldErrorsThrowGameExceptionWithTheirMessages() throws GameException {
        World world = new World();
        world.setup((byte) 0, -1, 164709, 20);
        try {
            // A world that has only had setup, with no bounds or tiles added, throws when it is
            // stepped.
            world.step();
            fail();
        } catch (GameException e) {
            assertEquals("World not inited", e.getMessage());
        }
        world = floorWorld();
        DynamicBody a = box(world, 16, 16, 100, 100);
        DynamicBody b = box(world, 16, 16, 140, 100);
        // Fifty contacts between the same two bodies are accepted, and the fifty-first is refused.
        for (int i = 0; i < 50; i++) {
            world.addContact(new CollisionSolver(a, b, Vec2.ZERO, Vec2.ZERO));
        }
        try {
            world.addContact(new CollisionSolver(a, b, Vec2.ZERO, Vec2.ZERO));
            fail();
        } catch (GameException e) {
            assertEquals("Too many objects", e.getMessage());
        }
        // A released body cannot be added back before a step has removed it.
        a.release();
        try {
            world.addBody(a, true);
            fail();
        } catch (GameException e) {
            assertEquals("Can't add object, being removed", e.getMessage());
        }
        try {
            // Initialising with an empty polygon fails while its mass is being computed.
            new DynamicBody().init(world, Polygon.getEmpty(), 1024, 0, 3, false);
            fail();
        } catch (GameException e) {
            assertEquals("Mass caclulation error", e.getMessage());
        }
    }
}
