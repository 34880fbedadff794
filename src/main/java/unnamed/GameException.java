package unnamed;

/**
 * Raised by the physics world and the game objects when a setup or load step fails; the message
 * says which.
 */
public final class GameException extends Exception {

    /**
     * The exception is checked, so setup code must catch it, as Cloud and Gnome do.
     */
    public GameException(String message) {
        super(message);
    }
}
