package unnamed;

/**
 * Background cells of levels 17 to 31, laid out as SmallLevelData's.
 */
public final class LargeLevelData {

    public byte[] data;

    public LargeLevelData(int level) {
        // The size comes from the same SCREENS entry as LargeLevel's tiles, so both layers cover
        // the same screens.
        data = SmallLevelData.fill(LargeLevel.SCREENS[level - 17]);
    }
}
