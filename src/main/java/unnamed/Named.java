package unnamed;

/**
 * Anything StateManager keeps by name.
 */
public interface Named {

    /**
     * The key StateManager stores and finds this object under.
     */
    String getName();
}
