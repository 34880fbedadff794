package unnamed;

/**
 * Set as the image listener while a level loads: when its images are in, it hands the listener
 * back, tells it, and lets the display go on. Whether the level preloads its resources does not
 * change that.
 */
final class ResumeAction implements Callback {

    private final LevelManager manager;

    private final int index;

    private final Callback original;

    ResumeAction(LevelManager manager, boolean preloadResources, int index, Callback original) {
        this.manager = manager;
        this.index = index;
        this.original = original;
    }

    /**
     * A load that another level change overtook hands nothing on.
     */
    public final void onComplete() {
        // A different current level means this load was overtaken; the listener and the suspension
        // are then left as they are.
        if (manager.getCurrentLevel() != index) {
            return;
        }
        // Restored before original is called; the display resumes only after original returns.
        ImageCache.getInstance().setListener(original);
        if (original != null) {
            original.onComplete();
        }
        GameDisplay.getInstance().setSuspended(false);
    }
}
