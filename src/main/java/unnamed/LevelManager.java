/*
 * A singleton that owns the ordered list of LevelProgress entries, tracks which one is current and
 * sums scores across them. Loading a level tears down the previous level's images, sounds, timers
 * and elements. It then installs a ResumeAction as the ImageCache listener, wrapping the previous
 * listener, before starting the level's resource load. Saving and resetting go through each
 * LevelProgress in turn.
 */
package unnamed;

import java.util.Vector;

public final class LevelManager {

    private static final LevelManager instance = new LevelManager();
    private Vector levels;
    private int currentIndex;

    private LevelManager() {
        levels = new Vector();
    }

    public static LevelManager getInstance() {
        return instance;
    }

    public final int getTotalScore() {
        int total = 0;

        for (int i = 0; i < levels.size(); i++) {
            total += ((LevelProgress) levels.elementAt(i)).getScore();
        }
        return total;
    }

    /**
     * Each level's best score is read back from stored settings, so this total reflects saved
     * values rather than unsaved scores.
     */
    public final int getTotalBestScore() {
        int total = 0;

        for (int i = 0; i < levels.size(); i++) {
            total += ((LevelProgress) levels.elementAt(i)).getBestScore();
        }
        return total;
    }

    public final int getCurrentLevel() {
        return currentIndex;
    }

    /**
     * Returns the index after the current one even when no level was loaded; after the last level
     * nothing is loaded.
     */
    public final int nextLevel() {
        if (currentIndex + 1 < levels.size()) {
            loadLevel(currentIndex + 1, false);
        }
        return currentIndex + 1;
    }

    public final LevelProgress getLevel(int index) {
        return (LevelProgress) levels.elementAt(index);
    }

    /**
     * Teardown runs only once levels exist; index must lie within 0 to getLevelCount() - 1, as the
     * final elementAt requires.
     */
    public final void loadLevel(int index, boolean preloadResources) {
        if (!levels.isEmpty()) {
            // fails early when the current index is out of range
            levels.elementAt(currentIndex);
            ImageCache.getInstance().clear();
            SoundManager.getInstance().releaseAll();
            TimerRegistry.getInstance().cancelAll();
            ElementRegistry.getInstance().clear();
        }
        currentIndex = index;
        // The listener is replaced before loadResources, so the ResumeAction is in place when the
        // cache starts on the queued images.
        Callback original = ImageCache.getInstance().getListener();
        ImageCache.getInstance().setListener(new ResumeAction(this, preloadResources, index, original));
        ((LevelProgress) levels.elementAt(currentIndex)).loadResources();
    }

    public final int getLevelCount() {
        return levels.size();
    }

    public final void addLevel(LevelProgress level) {
        levels.addElement(level);
    }

    public final void deductPoints(int points) {
        ((LevelProgress) levels.elementAt(currentIndex)).setScore(((LevelProgress) levels.elementAt(currentIndex)).getScore() - 10);
    }

    /**
     * Clears score, in-memory best score and status for every level, then persists the zeros
     * through saveAll, which overwrites stored bests with 0.
     */
    public final void resetAll() {
        for (int i = 0; i < levels.size(); i++) {
            LevelProgress level = (LevelProgress) levels.elementAt(i);
            level.setScore(0);
            level.resetBestScore(0);
            level.setStatus(0);
        }
        try {
            Thread.sleep(50L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        saveAll();
    }

    /**
     * Writes every level's best score and status in list order, then pauses 50 ms.
     */
    public final void saveAll() {
        for (int i = 0; i < levels.size(); i++) {
            LevelProgress level = (LevelProgress) levels.elementAt(i);
            level.saveProgress();
        }
        try {
            Thread.sleep(50L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
