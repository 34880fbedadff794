package unnamed;

/**
 * Rigid body that the world moves. Positions and velocities are fixed point with 1024 as one
 * pixel, and a velocity is the displacement per step; angles use FixedPointMath's scale
 * (TWO_PI is one turn) and the spin is the angle added per step.
 */
public class DynamicBody extends GameObject {

    /**
     * A step is about 1/45 s, so gravity given per second squared adds gravity/2048 per step.
     */
    private static final int GRAVITY_SHIFT = 11;

    /**
     * A body slower than this (a quarter pixel per step) and spinning less than REST_SPIN for
     * REST_STEPS steps in a row falls asleep.
     */
    private static final int REST_SPEED = 256;

    private static final int REST_SPIN = 4096;

    private static final int REST_STEPS = 60;

    /**
     * A sleeping body wakes this often to find out whether what held it is still there.
     */
    private static final int SLEEP_CHECK = 16;

    /**
     * Index in the world's dynamic list, set by World.addBody.
     */
    int slot;

    private Vec2 velocity;

    private Vec2 force;

    private int angle;

    private int spin;

    private Matrix transform;

    /**
     * The angle the matrix was last built for; updateTransform rebuilds only when angle differs
     * from it.
     */
    private int transformAngle;

    private int solidity;

    private int weight;

    private boolean fixed;

    private boolean rotatable;

    private boolean collidable;

    private boolean sleeping;

    private boolean spawned;

    private int restSteps;

    private int sleepSteps;

    /**
     * Bounds from before the latest updateBounds, so the index can move the entry from the old
     * rectangle to the new one.
     */
    private int[] oldBounds = new int[4];



    /**
     * Solidity (inverse mass) and weight (inverse inertia) come from the density and the
     * polygon's sums: the mass is density * area and one unit of impulse on a mass of 2^34
     * changes the velocity by 1/1024 pixel per step.
     */
    public final void init(World world, Polygon shape, int friction, int restitution, int density,
                           boolean fixed) throws GameException {
        super.init(world, shape, friction, restitution);
        this.fixed = fixed;
        autoBounds = true;
        rotatable = true;
        velocity = new Vec2();
        force = new Vec2();
        transform = new Matrix();
        // weightSum is twice the area in fixed point; momentSum is 12 * 1024 times the inertia
        // over the density.
        long area = getShape().getWeightSum() * density;
        long moment = getShape().getMomentSum() * density;
        if (area <= 0L) {
            World.fail((byte) 1);
        }
        if (moment <= 0L) {
            World.fail((byte) 2);
        }
        // For example, an area product of 2^21 gives a solidity of 2^45 / 2^21 = 2^24.
        solidity = (int) ((1L << 45) / area);
        // The 12 in the numerator cancels the factor 12 that momentSum carries.
        weight = (int) ((12L << 44) / moment);
    }

    /**
     * Places the body and adds it to the world as a dynamic body.
     */
    public void place(Vec2 position, int floor) throws GameException {
        super.place(position, floor);
        level.addBody(this, true);
        // Set only after addBody has given the body its slot; until then updateTransform leaves
        // the index alone.
        spawned = true;
    }

    /**
     * Queues the body out of the world; it is gone after the next step.
     */
    public final void release() throws GameException {
        // Cleared first, so moves made before the removal no longer touch the index entry.
        spawned = false;
        level.queueBody(this);
    }

    public final void setPosition(Vec2 position) throws GameException {
        // Failure 15: the body is not in the world.
        if (!spawned) {
            World.fail((byte) 15);
        }
        getPosition().copyFrom(position);
        updateTransform();
    }

    public final void applyGravity(Vec2 gravity) {
        if (!sleeping) {
            // For example, a gravity.y of 409600 adds 200 per step. The shift rounds toward
            // negative infinity, so small negative values still add -1.
            velocity.x += gravity.x >> GRAVITY_SHIFT;
            velocity.y += gravity.y >> GRAVITY_SHIFT;
        }
    }

    /**
     * Moves the body by its velocity and spin. A sleeping body stays put until something gives
     * it a velocity, or until it wakes to check that it still rests on something.
     */
    public final void integrate() {
        if (sleeping) {
            if (velocity.x != 0 || velocity.y != 0 || spin != 0) {
                wakeUp();
            } else if (++sleepSteps < SLEEP_CHECK) {
                return;
            } else {
                // a check: it sleeps again after a few steps unless it starts to fall
                wakeUp();
                // 56, so four quiet steps, this one included, put it back to sleep.
                restSteps = REST_STEPS - 4;
            }
        }
        getPosition().add(velocity);
        angle = FixedPointMath.wrapAngle(angle + spin);
        updateTransform();
        // Spin is signed, so it is bounded on both sides.
        if (velocity.approxLength() < REST_SPEED && spin < REST_SPIN && spin > -REST_SPIN) {
            if (++restSteps >= REST_STEPS) {
                sleeping = true;
                // The velocity is zeroed so the next integrate sees no motion and keeps the body
                // asleep.
                clearVelocity();
            }
        } else {
            restSteps = 0;
        }
    }

    public final void applyDisplacement(Vec2 displacement) {
        getPosition().add(displacement);
        updateTransform();
    }

    /**
     * Adds a force that the next call of step turns into velocity.
     */
    public final void applyForce(Vec2 push) {
        force.add(push);
    }

    public final void step() throws GameException {
        force.scaleByShift(solidity, 3);
        velocity.add(force);
        // Cleared after use, so each applied force acts for one step only.
        force.setZero();
    }

    /**
     * Rebuilds the rotation from the angle and the bounds from the position, and moves the
     * body's entry in the world's index.
     */
    public final void updateTransform() {
        // With the axis as (cos, sin) at length 1024, the rows become (cos, -sin) and (sin, cos).
        if (transformAngle != angle) {
            Vec2 axis = new Vec2(angle, 1024, false);
            transform.values[0][0] = axis.x;
            transform.values[0][1] = -axis.y;
            transform.values[1][0] = axis.y;
            transform.values[1][1] = axis.x;
            transformAngle = angle;
        }
        // Copied before updateBounds so the index receives both the old and the new rectangle.
        System.arraycopy(getBounds(), 0, oldBounds, 0, 4);
        updateBounds();
        if (spawned) {
            level.dynamicIndex.moveRect(slot, oldBounds, getBounds());
        }
    }

    public final void clearVelocity() {
        velocity.setZero();
        spin = 0;
    }

    public final void setAngle(int angle) {
        this.angle = FixedPointMath.wrapAngle(angle);
        updateTransform();
    }

    public final void setSpin(int spin) {
        this.spin = spin;
    }

    public final void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    /**
     * A collidable body is swept along its velocity, so it does not pass through thin shapes.
     */
    public final void setCollidable(boolean collidable) {
        this.collidable = collidable;
    }

    public final boolean isFixed() {
        return fixed;
    }

    public final boolean isSleeping() {
        return sleeping;
    }

    public final boolean isAtRest() {
        return sleeping;
    }

    public final void wakeUp() {
        sleeping = false;
        restSteps = 0;
        sleepSteps = 0;
    }

    public final void activate() {
        wakeUp();
    }

    public final boolean isCollidable() {
        return collidable;
    }

    public final Vec2 getVelocity() {
        return velocity;
    }

    public final Matrix getTransform() {
        return transform;
    }

    public final int getSolidity() {
        // A fixed body reports zero inverse mass. getWeight also gives zero when the body is fixed
        // or not rotatable.
        return fixed ? 0 : solidity;
    }

    public final int getWeight() {
        return fixed || !rotatable ? 0 : weight;
    }

    public final int getPriority() {
        return 1;
    }

    public final int getSpin() {
        return spin;
    }

    public final int getAngle() {
        return angle;
    }
}
