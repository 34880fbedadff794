/*
 * Enumerates a StateManager's persistent states and then its temporary ones; both enumerations are
 * taken once, when the object is built.
 */
package unnamed;

import java.util.Enumeration;

final class CombinedEnumeration implements Enumeration {
    private final StateManager owner;
    private Enumeration first;
    private Enumeration second;

    CombinedEnumeration(StateManager sm) {
        this.owner = sm;
        this.first = StateManager.persistentStatesOf(this.owner).elements();
        this.second = StateManager.temporaryStatesOf(this.owner).elements();
    }

    public final boolean hasMoreElements() {
        return this.first.hasMoreElements() || this.second.hasMoreElements();
    }

    public final Object nextElement() {
        // Reads from the second enumeration only after the first runs out, which keeps the
        // persistent states first.
        return this.first.hasMoreElements() ? this.first.nextElement() : this.second.nextElement();
    }
}
