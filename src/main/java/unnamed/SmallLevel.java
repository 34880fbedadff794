package unnamed;

/**
 * Collision tiles of levels 0 to 16, as tiles[row][column] with 1 for a solid square and 0 for
 * an empty cell: a solid border around the screens the level spans, with openings in its top row,
 * plus ledges.
 */
public final class SmallLevel {

    /**
     * Screens wide and tall of each level, as LevelScreen lays them out.
     */
    static final int[][] SCREENS = {{1, 1}, {1, 1}, {3, 1}, {2, 1}, {2, 1}, {4, 1}, {4, 1}, {3, 2},
            {3, 2}, {4, 2}, {2, 1}, {3, 1}, {2, 1}, {2, 1}, {2, 2}, {2, 2}, {2, 3}};

    /**
     * Ledges as {level, first column, row, length}.
     */
    private static final int[][] LEDGES = {
            // level 3: a step, then the shelf under the switch
            {3, 8, 7, 2}, {3, 12, 5, 2},
            // level 9: the spawn ledge the cannon stands on, a landing ledge right of the swing roofs
            // for the cannon jump, the shelf under the switch
            {9, 24, 10, 5}, {9, 22, 4, 3}, {9, 3, 4, 5},
            // level 13: the two ends of the brick shelf, under the upper switches
            {13, 1, 4, 1}, {13, 13, 4, 1},
            // level 14: spawn ledge and the ledge under the top trap, with a gap to drop through
            // onto the trap door; the lower floor either side of the trap door
            {14, 3, 3, 2}, {14, 7, 3, 6}, {14, 1, 18, 4}, {14, 7, 18, 7},
            // level 15: a roof over the cannon, right of the switch that releases the pendulum and
            // clear of the pendulum's swing, so that the cannon cannot shoot the player up along the
            // swing and out through the opening it swings from
            {15, 9, 5, 5},
            // level 16: the spawn ledge cannon 1 stands on, the shelf under the switch
            {16, 1, 23, 4}, {16, 1, 4, 3},
    };

    /**
     * Openings in the top border as {level, first column, width}, over what a level places at or
     * above its top edge, as wide as it and its swing need: the rock of level 12, the pendulum of
     * level 15.
     */
    private static final int[][] OPENINGS = {{12, 6, 2}, {15, 10, 2}};

    public byte[][] tiles;

    public SmallLevel(int level) {
        // level must be 0 to 16, the rows of SCREENS, which SmallLevelData shares.
        tiles = build(SCREENS[level], LEDGES, OPENINGS, level);
    }

    /**
     * A level w screens wide and h tall is w * 240 / 32 tiles wide, rounded up, and h * 10 tall.
     */
    static byte[][] build(int[] screens, int[][] ledges, int[][] openings, int level) {
        // Rounds up to whole 32-pixel tiles: 1 screen is 271 / 32 = 8 columns, 3 screens are 751 /
        // 32 = 23.
        int cols = (screens[0] * 240 + 31) / 32;
        // Ten tile rows per screen.
        int rows = screens[1] * 10;
        byte[][] map = new byte[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // Border first: top and bottom rows and the first and last columns are solid.
                if (r == 0 || r == rows - 1 || c == 0 || c == cols - 1) {
                    map[r][c] = 1;
                }
            }
        }
        // Ledges go on top of the border, so they may also fill border cells.
        for (int i = 0; i < ledges.length; i++) {
            if (ledges[i][0] == level) {
                for (int c = ledges[i][1]; c < ledges[i][1] + ledges[i][3]; c++) {
                    // The row must be below rows and the last column below cols, or the index
                    // throws; level 9, 4x2 screens, has 30 columns and 20 rows.
                    map[ledges[i][2]][c] = 1;
                }
            }
        }
        // Openings run last, so they clear top-row cells the border or a ledge set.
        for (int i = 0; i < openings.length; i++) {
            if (openings[i][0] == level) {
                for (int c = openings[i][1]; c < openings[i][1] + openings[i][2]; c++) {
                    // Openings only ever cut row 0.
                    map[0][c] = 0;
                }
            }
        }
        return map;
    }
}
