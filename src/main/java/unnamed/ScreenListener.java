package unnamed;

/**
 * Told when a load is refused.
 */
public interface ScreenListener {

    /**
     * Called when a load is refused; no reason is passed.
     */
    void onFailure();
}
