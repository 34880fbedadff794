package unnamed;

/**
 * Background cells of levels 0 to 16, row by row, all the same tile.
 */
public final class SmallLevelData {

    public byte[] data;

    public SmallLevelData(int level) {
        data = fill(SmallLevel.SCREENS[level]);
    }

    /**
     * As many cells as LevelMap.setScreens lays out for the level's screens.
     */
    static byte[] fill(int[] screens) {
        // Odd screen counts add the half tile back: 3 screens give 720 / 32 = 22, plus 1, so 23
        // columns, as in SmallLevel.
        int cols = screens[0] * 240 / 32 + screens[0] % 2;
        byte[] cells = new byte[cols * screens[1] * 10];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = 1;
        }
        return cells;
    }
}
