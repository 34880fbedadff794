/*
 * Keeps one shared registry of named objects in two tables, persistent and temporary, and tracks
 * which name is current. A lookup checks the persistent table first, so a name stored in both
 * resolves to the persistent entry. Changing the current name hides the previous screen and
 * cancels its timer, shows the new screen, and starts a one-shot TickTask when that screen has a
 * positive delay. showScreen registers, switches and activates in that order, so the screen can be
 * found when setCurrentName looks it up.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

public final class StateManager {

    private static final StateManager instance = new StateManager();
    private Hashtable persistentStates, temporaryStates;
    private String currentName;

    private StateManager() {
        persistentStates = new Hashtable();
        temporaryStates = new Hashtable();
    }

    public static StateManager getInstance() {
        return instance;
    }

    public final synchronized Named get(final String name) {
        if (persistentStates.containsKey(name)) {
            return (Named) persistentStates.get(name);
        }
        if (temporaryStates.containsKey(name)) {
            return (Named) temporaryStates.get(name);
        }
        return null;
    }

    public final synchronized void put(final Named object, final boolean persist) {
        if (persist) {
            persistentStates.put(object.getName(), object);
            return;
        }
        temporaryStates.put(object.getName(), object);
    }

    /**
     * Naming a temporary entry throws IllegalArgumentException; an unknown name does nothing.
     */
    public final void remove(final String name) {
        if (temporaryStates.containsKey(name)) {
            throw new IllegalArgumentException();
        }
        if (persistentStates.containsKey(name)) {
            persistentStates.remove(name);
        }
    }

    public final void setCurrentName(final String currentName) {
        if (this.currentName != null) {
            try {
                // An object that is not a BaseScreen makes the cast throw ClassCastException,
                // which is swallowed, so switching away from it skips the hide step.
                BaseScreen c = (BaseScreen) get(this.currentName);
                if (c.timer != null) {
                    c.timer.cancel();
                }
                c.timer = null;
                if (c.listener != null) {
                    c.listener.onHide();
                }

            } catch (ClassCastException ex) {
            }

        }
        this.currentName = currentName;
        try {
            BaseScreen c = (BaseScreen) get(this.currentName);
            if (c.listener != null) {
                c.listener.onShow();
            }

        } catch (ClassCastException ex) {
        }

        // The timer exists only for a positive delay and fires once after that many milliseconds;
        // the previous screen's timer was already cancelled above.
        Named object = get(currentName);
        if (object instanceof BaseScreen) {
            BaseScreen screen = (BaseScreen) object;
            if (screen.delay > 0) {
                screen.timer = new Timer();
                screen.timer.schedule(new TickTask(screen), screen.delay);
            }
        }
    }

    public final String getCurrentName() {
        return currentName;
    }

    /**
     * Registers the screen, makes it current and activates it.
     */
    public final void showScreen(final BaseScreen screen, final boolean persist) {
        put(screen, persist);
        setCurrentName(screen.getName());
        screen.setActive(true);
    }

    /**
     * Returns the table itself rather than a copy, so package code sees and changes the live
     * entries.
     */
    static Hashtable persistentStatesOf(final StateManager manager) {
        return manager.persistentStates;
    }

    static Hashtable temporaryStatesOf(final StateManager manager) {
        return manager.temporaryStates;
    }

    public final Enumeration elements() {
        return new CombinedEnumeration(this);
    }
}
