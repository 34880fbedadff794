package unnamed;

/**
 * Collision tiles of levels 17 to 31, laid out as SmallLevel's.
 */
public final class LargeLevel {

    /**
     * Screens wide and tall of levels 17 to 31.
     */
    static final int[][] SCREENS = {{2, 1}, {2, 2}, {2, 3}, {4, 2}, {2, 3}, {4, 2}, {1, 8}, {3, 1},
            {4, 3}, {4, 1}, {4, 2}, {2, 2}, {3, 2}, {2, 1}, {4, 2}};

    /**
     * Ledges as {level, first column, row, length}.
     */
    private static final int[][] LEDGES = {};

    public byte[][] tiles;

    public LargeLevel(int level) {
        tiles = SmallLevel.build(SCREENS[level - 17], LEDGES, level);
    }
}
