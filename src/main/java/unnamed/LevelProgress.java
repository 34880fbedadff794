/*
 * Holds one level's id, resource paths, current score and status. It persists best score and
 * status in the application settings under keys built from the level id, such as "BestScore"
 * followed by the id. The in-memory bestScore is refreshed from storage only when getBestScore
 * runs, and saveProgress raises it to the current score before writing.
 */
package unnamed;

import com.rennolix.efw.manager.EMidlet;

public final class LevelProgress {

    private String levelId;
    private int bestScore;
    private int score;
    private String[] imagePaths;
    private String[] soundPaths;
    private int levelStatus;

    public LevelProgress(String levelId, String[] imagePaths, String[] soundPaths) {
        this.levelId = levelId;
        this.imagePaths = imagePaths;
        this.soundPaths = soundPaths;
        levelStatus = 0;
    }

    /**
     * Image paths are queued as images and sound paths as sounds; either array may be null.
     */
    public final void loadResources() {
        if (imagePaths != null) {
            ImageCache.getInstance().loadAllAsync(imagePaths);
        }
        if (soundPaths != null) {
            SoundManager.getInstance().preload(soundPaths);
        }
    }

    /**
     * A missing key yields 0; a stored value that is not a decimal integer makes parseInt throw
     * NumberFormatException.
     */
    public final int getBestScore() {
        String stored = EMidlet.getInstance().getSettings().getValue("BestScore" + levelId);
        if (stored == null) {
            bestScore = 0;
        } else {
            bestScore = Integer.parseInt(stored);
        }
        return bestScore;
    }

    public final void saveProgress() {
        // Keeps the larger value: score 120 against a best of 90 stores 120, while score 60 stores
        // 90 again.
        if (score > bestScore) {
            bestScore = score;
        }
        Setting bestSetting = new Setting("BestScore" + levelId, String.valueOf(bestScore));
        Setting statusSetting = new Setting("LevelStatus" + levelId, String.valueOf(levelStatus));
        EMidlet.getInstance().getSettings().save(bestSetting);
        EMidlet.getInstance().getSettings().save(statusSetting);
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getStatus() {
        return levelStatus;
    }

    public final void setStatus(int levelStatus) {
        this.levelStatus = levelStatus;
    }

    final void resetBestScore(int i) {
        bestScore = 0;
    }
}
