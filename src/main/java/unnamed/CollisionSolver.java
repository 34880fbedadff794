/*
 * Resolves a joint between two game objects that are pinned at body-local anchor points. It does
 * so by computing one correcting impulse in fixed-point integer arithmetic, then applying it to
 * each body's velocity and spin. resolve() turns both anchors by their owners' transforms and
 * builds a 2x2 matrix from solidity and weight. It inverts that matrix and multiplies it by the
 * anchor points' velocity and position mismatch. The matrix and vectors it works in are static, so
 * every instance shares them and resolve() must not run on two threads at once. The six-argument
 * constructor also enables a one-sided angle step that limits relative spin.
 */
package unnamed;

public final class CollisionSolver {
    public  GameObject first;
    public  GameObject second;

    private Vec2 firstAnchor;
    private Vec2 secondAnchor;

    /**
     * 0 disables the angle step; otherwise resolve() resets it each call to 1 (between
     * thresholds), 2 (at or below threshold1) or 3 (at or above threshold2).
     */
    private byte mode 			= 0x00;
    private int  threshold1 	= 0x0;
    private int  threshold2 	= 0x0;
    /**
     * Static scratch space shared by every solver; its contents are only valid within a single
     * resolve() call.
     */
    private static Vec2 scratch 		= new Vec2();

    private static Vec2 anchorA	= new Vec2();
    private static Vec2 anchorB	= new Vec2();

    private static Matrix matrix	= new Matrix();
    private static Vec2 positionError	= new Vec2();
    private static Vec2 delta		= new Vec2();

    //===========================================================
    // Constructor
    //===========================================================
    public CollisionSolver(GameObject a, GameObject b, Vec2 localA, Vec2 localB) {
        this.first = a;
        this.second = b;
        this.firstAnchor = new Vec2(localA);
        this.secondAnchor = new Vec2(localB);
    }
    /**
     * Sets mode 1, which turns on the extra correction at the end of resolve(), with the
     * thresholds n and p.
     */
    public CollisionSolver(GameObject a, GameObject b, Vec2 localA, Vec2 localB, int n, int p) {
        this.first = a;
        this.second = b;
        this.firstAnchor = new Vec2(localA);
        this.secondAnchor = new Vec2(localB);
        this.mode = 1;
        this.threshold1 = n;
        this.threshold2 = p;
    }

    //===========================================================
    // Methods
    //===========================================================
    public final void resolve() {
        final int solidityA = first.getSolidity();
        final int solidityB = second.getSolidity();

        final int weightA = first.getWeight();
        final int weightB = second.getWeight();

        //transform anchor A by A-transform
        anchorA.copyFrom(firstAnchor);
        anchorA.transform(first.getTransform());
        //transform anchor B by B-transform
        anchorB.copyFrom(secondAnchor);
        anchorB.transform(second.getTransform());

        // Addition binds tighter than the shift, so this is (solidityA + solidityB) >> 10; for
        // example, 1024 + 2048 gives 3.
        final int soliditySum = solidityA + solidityB >> 10;
        matrix.values[0][0] = soliditySum;
        matrix.values[0][1] = 0;
        matrix.values[1][0] = 0;
        matrix.values[1][1] = soliditySum;

        // Each body adds weight times its anchor terms: y*y on [0][0], -x*y on both off-diagonals
        // and x*x on [1][1], each rescaled by >>20 then >>10 to stay in fixed point.
        matrix.values[0][0] = matrix.values[0][0] + (int)((((long)weightA * (long)anchorA.y >> 20) * (long)anchorA.y >> 10));
        final int offDiagA = -(int)((((long)weightA * (long)anchorA.x >> 20) * (long)anchorA.y >> 10));
        matrix.values[0][1] = matrix.values[0][1] + offDiagA;
        matrix.values[1][0] = matrix.values[1][0] + offDiagA;
        matrix.values[1][1] = matrix.values[1][1] + (int)((((long)weightA * (long)anchorA.x >> 20) * (long)anchorA.x >> 10));

        matrix.values[0][0] = matrix.values[0][0] + (int)((((long)weightB * (long)anchorB.y >> 20) * (long)anchorB.y >> 10));
        final int offDiagB = -(int)((((long)weightB * (long)anchorB.x >> 20) * (long)anchorB.y >> 10));
        matrix.values[0][1] = matrix.values[0][1] + offDiagB;
        matrix.values[1][0] = matrix.values[1][0] + offDiagB;
        matrix.values[1][1] = matrix.values[1][1] + (int)((((long)weightB * (long)anchorB.x >> 20) * (long)anchorB.x >> 10));

        // matrix.invert() works on the matrix in place; later delta.transform(matrix) uses the
        // result.
        matrix.invert();
        // Gap between the two world anchor points (A's minus B's), scaled by 102 before it is
        // folded into the velocity error.
        positionError.copyFrom(first.getPosition());
        positionError.add(anchorA);
        positionError.subtract(second.getPosition());
        positionError.subtract(anchorB);
        positionError.scaleBy(102);
        // Builds B's anchor-point velocity from its spin and the rotated anchor, then subtracts
        // A's, and adds B's linear velocity minus A's.
        delta.setRotated(anchorB);
        delta.scaleByShift(second.getSpin(), 0x2);
        scratch.setRotated(anchorA);
        scratch.scaleByShift(first.getSpin(), 0x2);
        delta.subtract(scratch);
        delta.add(second.getVelocity());
        delta.subtract(first.getVelocity());
        // Removing the scaled position gap and negating gives the target change; multiplying by
        // the inverted matrix turns it into the impulse.
        delta.subtract(positionError);
        delta.x = -delta.x;
        delta.y = -delta.y;
        delta.transform(matrix);
        // Only a body with positive solidity is cast to DynamicBody and moved, so a zero-solidity
        // object such as DefaultState is never cast.
        if (solidityA > 0) {
            final DynamicBody bodyA = (DynamicBody)first;
            scratch.copyFrom(delta);
            scratch.scaleByShift(solidityA, 3);
            // A loses what B gains below, so the two bodies receive equal and opposite impulses,
            // each scaled by its own solidity.
            bodyA.getVelocity().subtract(scratch);
            if (weightA > 0) {
                bodyA.setSpin(bodyA.getSpin() - (int)((long)anchorA.cross(delta) * (long)weightA >> 20));
            }
            // A sleeping body is woken so the new velocity is not ignored.
            if (bodyA.isSleeping()) bodyA.wakeUp();
        }
        if (solidityB > 0) {
            final DynamicBody bodyB = (DynamicBody)second;
            scratch.copyFrom(delta);
            scratch.scaleByShift(solidityB, 3);
            bodyB.getVelocity().add(scratch);
            if (weightB > 0) {
                bodyB.setSpin(bodyB.getSpin() + (int)((long)anchorB.cross(delta) * (long)weightB >> 20));
            }
            if (bodyB.isSleeping()) bodyB.wakeUp();
        }
        if (this.mode != 0) {
            // This local delta hides the static delta field for the rest of the method.
            int delta;
            if ((delta = FixedPointMath.shortestDelta(first.getAngle(), second.getAngle())) <= this.threshold1) {
                this.mode = 2;
            }
            else if (delta >= this.threshold2) {
                this.mode = 3;
            }
            else {
                this.mode = 1;
            }
            if (this.mode != 1) {
                // Impulse that cancels the relative spin: with spinB - spinA = 4 and both weights
                // 1024, delta = -(4<<20)/2048 = -2048. A then gains 2 (2048*1024>>20) and B loses
                // 2, so both spins match.
                delta = (int)(-((long)(second.getSpin() - first.getSpin()) << 20) / (weightA + weightB));
                // Mode 2 keeps only a non-negative impulse and mode 3 only a non-positive one, so
                // each limit pushes one way only.
                if (this.mode == 2 && delta < 0) {
                    delta = 0;
                }
                else if (this.mode == 3 && delta > 0) {
                    delta = 0;
                }
                if (weightA > 0) {
                    final DynamicBody bodyA = (DynamicBody)first;
                    bodyA.setSpin(first.getSpin() - (int)((long)delta * (long)weightA >> 20));
                }
                if (weightB > 0) {
                    final DynamicBody bodyB = (DynamicBody)second;
                    bodyB.setSpin(second.getSpin() + (int)((long)delta * (long)weightB >> 20));
                }
            }
        }
    }

}
