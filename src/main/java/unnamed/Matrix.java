package unnamed;

/**
 * 2x2 fixed-point matrix with 1024 as one; a new matrix is the identity.
 */
public final class Matrix {

    /**
     * Shared identity; it is public and mutable, so callers must not change it.
     */
    public static final Matrix IDENTITY = new Matrix();

    /**
     * values[row][column], with 1024 standing for 1, so the identity holds 1024 on the diagonal.
     */
    public int[][] values = new int[][]{{1024, 0}, {0, 1024}};

    /**
     * Inverts in place: the adjugate times 2^30 over the determinant, so that transforming a
     * velocity error by the inverse of CollisionSolver's joint matrix gives the impulse that
     * cancels it. A zero determinant throws ArithmeticException.
     */
    public final void invert() {
        // The determinant is taken in long at scale 2^20; for the identity it is 2^20, and (1024
        // << 30) / 2^20 gives 1024 back.
        long det = (long) values[0][0] * values[1][1] - (long) values[0][1] * values[1][0];
        // Kept because values[0][0] is overwritten before values[1][1] needs it.
        int v00 = values[0][0];
        values[0][0] = (int) (((long) values[1][1] << 30) / det);
        values[1][1] = (int) (((long) v00 << 30) / det);
        values[0][1] = (int) ((-(long) values[0][1] << 30) / det);
        values[1][0] = (int) ((-(long) values[1][0] << 30) / det);
    }
}
