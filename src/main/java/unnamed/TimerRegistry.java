/*
 * Holds timers in one shared list; cancelAll stops each one and empties the list.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

public final class TimerRegistry {

    private static final TimerRegistry instance = new TimerRegistry();
    private Vector timers;

    public static TimerRegistry getInstance() {
        return instance;
    }

    private TimerRegistry() {
        timers = new Vector();
    }

    public final void cancelAll() {
        // Walking backward keeps each removal from shifting entries not yet visited.
        for (int i = timers.size() - 1; i >= 0; i--) {
            ((Timer) timers.elementAt(i)).cancel();
            this.timers.removeElementAt(i);
        }
    }
}
