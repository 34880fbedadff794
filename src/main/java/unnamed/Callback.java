package unnamed;

/**
 * Told when a batch of loading is done.
 */
public interface Callback {

    /**
     * Called once a batch of loads is done; DonBarko then builds and shows the current level.
     */
    void onComplete();
}
