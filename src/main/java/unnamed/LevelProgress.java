package unnamed;

import com.rennolix.efw.manager.EMidlet;

/**
 * Per-level score and status, persisted through the midlet settings under keys suffixed with
 * levelId.
 */
public final class LevelProgress {

    private String levelId;
    private int bestScore;
    private int score;
    private String[] startScripts;
    private String[] endScripts;
    private int levelStatus;

    public LevelProgress(String levelId, String[] startScripts, String[] endScripts) {
        this.levelId = levelId;
        this.startScripts = startScripts;
        this.endScripts = endScripts;
        levelStatus = 0;
    }

    /**
     * Start scripts are queued as images and end scripts as sounds; either array may be null.
     */
    public final void loadResources() {
        if (startScripts != null) {
            ImageCache.getInstance().loadAllAsync(startScripts);
        }
        if (endScripts != null) {
            SoundManager.getInstance().preload(endScripts);
        }
    }

    /**
     * Re-reads the stored value on every call, so an unsaved in-memory best score is overwritten;
     * a stored non-numeric value throws NumberFormatException.
     */
    public final int getBestScore() {
        String score = EMidlet.getInstance().getSettings().getValue("BestScore" + levelId);
        if (score == null) {
            bestScore = 0;
        } else {
            bestScore = Integer.parseInt(score);
        }
        return bestScore;
    }

    /**
     * The stored best only rises unless resetBestScore ran first, since a lower score keeps the
     * current best.
     */
    public final void saveProgress() {
        if (score > bestScore) {
            bestScore = score;
        }
        Setting bestScore = new Setting("BestScore" + levelId, String.valueOf(this.bestScore));
        Setting statusSetting = new Setting("LevelStatus" + levelId, String.valueOf(levelStatus));
        EMidlet.getInstance().getSettings().save(bestScore);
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
