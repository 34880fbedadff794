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
    private static final int[][] LEDGES = {
            // 17: ceiling the three hanging switches hang from
            {17, 5, 4, 4},
            // 18: floor of the traps either side of the brick pit, a step over the right brick,
            // and the shelves of the switches either side of it
            {18, 1, 18, 5},
            {18, 9, 18, 5},
            {18, 8, 16, 1},
            {18, 3, 14, 4},
            {18, 9, 14, 3},
            // 19: shelf of the spawn, the switch and the cannon
            {19, 8, 21, 6},
            // 20: shelf of the trap, below the bricks the player lands on
            {20, 8, 14, 14},
            // 21: spawn shelf with its switch, then a shelf beside each pair of bricks below
            {21, 8, 4, 4},
            {21, 10, 11, 4},
            {21, 8, 20, 4},
            {21, 10, 25, 4},
            // 22: step under the trap
            {22, 12, 18, 2},
            // 24: step under the switch
            {24, 16, 7, 1},
            // 25: spawn shelf with the switch beside the bricks, a shelf leading to the cannon,
            // and the ledge of the trap and the hanging switch
            {25, 23, 18, 6},
            {25, 11, 16, 9},
            {25, 8, 5, 1},
            // 26: shelf of the switch the cannons launch the player to
            {26, 27, 3, 2},
            // 27: spawn shelf beside the bricks, and the ledge of the switch past the swing
            {27, 4, 16, 2},
            {27, 12, 5, 1},
            // 28: spawn shelf, a shelf on the right wall past the cannon's chute, and the ledge of
            // the switch under the pendulum
            {28, 5, 9, 5},
            {28, 12, 7, 2},
            {28, 6, 5, 3},
            // 29: shelves at both ends of the bridge, and the ledge of the switch
            {29, 1, 12, 6},
            {29, 16, 12, 6},
            {29, 5, 5, 9},
            // 30: shelf of the two switches
            {30, 8, 4, 5},
    };

    /**
     * Openings in the top border, laid out as SmallLevel's: heavy box 20 of level 25, the
     * pendulum of level 28.
     */
    private static final int[][] OPENINGS = {{25, 8, 1}, {28, 7, 2}};

    /**
     * Indexed [row][column]; LevelMap reads tiles[0].length as the width in tiles.
     */
    public byte[][] tiles;

    public LargeLevel(int level) {
        // SCREENS has 15 entries indexed from level 17, so only levels 17 to 31 fit; level 17
        // takes {2, 1}.
        tiles = SmallLevel.build(SCREENS[level - 17], LEDGES, OPENINGS, level);
    }
}
