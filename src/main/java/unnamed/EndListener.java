package unnamed;

/**
 * Told when a video plays to its end.
 */
public interface EndListener {

    /**
     * Takes no arguments, so a listener must hold whatever it needs to go on.
     */
    void onEnd();
}
