/*
 * Mutable 2D integer vector used as fixed-point numbers with 10 fractional bits, so 1024 stands
 * for 1.0. Most operations change the receiver in place and shift products right by 10 to stay in
 * that scale. scaleUp and scaleDown move between whole units and fixed point. The angle
 * constructor reads FixedPointMath's sine table, and approxLength gives a length estimate without
 * a square root.
 */
package unnamed;

public final class Vec2 {

    public int x;

    public int y;

    /**
     * Public and mutable, so any in-place method called on ZERO changes it for every user.
     */
    public static final Vec2 ZERO = new Vec2(0, 0);



    public Vec2() {
        y = 0;
        x = 0;
    }

    public Vec2(int xVal, int yVal) {
        x = xVal;
        y = yVal;
    }

    public Vec2(Vec2 source) {
        x = source.x;
        y = source.y;
    }

    // builds a vector of the given length from a fixed-point angle via the sine table
    public Vec2(int angle, long scale, boolean normalize) {
        // The angle is reduced twice: past halfTurn it is mirrored and y gets negated, then past a
        // quarter turn it is mirrored again and x gets negated, so the table lookup only ever sees
        // the first quadrant.
        angle = FixedPointMath.wrapAngle(angle);
        boolean negateX = false;
        boolean negateY = false;

        int halfTurn = 3294198;

        if (angle > halfTurn) {
            angle = FixedPointMath.TWO_PI - angle;
            negateY = true;
        }

        int quarter = halfTurn >> 1;
        if (angle > quarter) {
            angle = halfTurn - angle;
            negateX = true;
        }

        int tableSize = FixedPointMath.sineTable.length - 1;
        // Maps the first-quadrant angle onto 0 to tableSize; cosine is read from the mirrored
        // index tableSize - index.
        int index = (angle * tableSize << 1) / halfTurn;

        x = FixedPointMath.sineTable[tableSize - index];
        y = FixedPointMath.sineTable[index];

        if (negateX) {
            x = -x;
        }

        if (negateY) {
            y = -y;
        }

        // Table values are treated as 10-bit fixed point, so the shift leaves the result in the
        // units of scale.
        x = (int) ((long) x * scale >> 10);
        y = (int) ((long) y * scale >> 10);
    }



    /**
     * Returns this so it can be chained after a constructor, as in new Vec2(x, y).scaleUp().
     */
    public final Vec2 scaleUp() {
        x <<= 10;
        y <<= 10;
        return this;
    }

    public final Vec2 scaleDown() {
        x >>= 10;
        y >>= 10;
        return this;
    }

    public final void add(Vec2 rhs) {
        x += rhs.x;
        y += rhs.y;
    }

    public final void nudge(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public final void subtract(Vec2 rhs) {
        x -= rhs.x;
        y -= rhs.y;
    }

    public final void scaleBy(int factor) {
        x = (int) (((long) x * factor) >> 10);
        y = (int) (((long) y * factor) >> 10);
    }

    public final void scaleByShift(int factor, int shift) {
        // Shifts by 10 bits per unit of shift: shift 2 suits a factor that carries 20 fractional
        // bits.
        x = (int) (((long) x * factor) >> (10 * shift));
        y = (int) (((long) y * factor) >> (10 * shift));
    }

    public final void transform(Matrix rot2D) {
        int newX = (int) ((((long) x * rot2D.values[0][0]) + ((long) y * rot2D.values[0][1])) >> 10);
        int newY = (int) ((((long) x * rot2D.values[1][0]) + ((long) y * rot2D.values[1][1])) >> 10);
        x = newX;
        y = newY;
    }

    public final void divideBy(int divisor) {
        // Integer division rounds toward zero, and a divisor of zero throws ArithmeticException.
        x /= divisor;
        y /= divisor;
    }

    public final void divideByFixed(int divisor) {
        // Divides by a fixed-point divisor: (2048, 0) divided by 512, which is 0.5, gives (4096,
        // 0).
        x = (int) (((long) x << 10) / divisor);
        y = (int) (((long) y << 10) / divisor);
    }

    public final Vec2 scaled(int factor) {
        return new Vec2(
                (int) (((long) x * factor) >> 10),
                (int) (((long) y * factor) >> 10)
        );
    }

    public final int dot(Vec2 rhs) {
        // Both dot and cross shift the 20-bit product back to 10 fractional bits.
        return (int) ((((long) x * rhs.x) + ((long) y * rhs.y)) >> 10);
    }

    public final int cross(Vec2 rhs) {
        return (int) ((((long) x * rhs.y) - ((long) y * rhs.x)) >> 10);
    }

    public final void setZero() {
        y = 0;
        x = 0;
    }

    public final void copyFrom(Vec2 source) {
        x = source.x;
        y = source.y;
    }

    public final void setRotated(Vec2 source) {
        // Turns (x, y) into (-y, x), a quarter turn of the source; the source is only read.
        x = -source.y;
        y = source.x;
    }

    public final void set(int valX, int valY) {
        x = valX;
        y = valY;
    }

    // approximate length without a square root
    public final int approxLength() {
        int ax = x >= 0 ? x : -x;
        int ay = y >= 0 ? y : -y;

        if (ax == 0) {
            return ay;
        }
        if (ay == 0) {
            return ax;
        }

        if (ax < ay) {
            int temp = ax;
            ax = ay;
            ay = temp;
        }

        // Largest axis times about 0.961 plus smallest times about 0.398: for (4096, 3072), which
        // is (4, 3) units, it gives 3936 + 1152 + 72 = 5160 against an exact length of 5120.
        return ax - (ax >> 5) - (ax >> 7) + ((ay + (ay >> 1)) >> 2) + ((ay + (ay >> 1)) >> 6);
    }

    public final long lengthSquared() {
        // No shift is applied here, so the result carries 20 fractional bits.
        return x * (long) x + y * (long) y;
    }
}
