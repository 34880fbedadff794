package unnamed;

import java.util.TimerTask;

/**
 * Fires once when a screen's delay has passed since it was shown, starting its listener.
 */
final class TickTask extends TimerTask {

    private final BaseScreen screen;

    TickTask(BaseScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // With no listener set, the tick does nothing.
        if (screen.listener != null) {
            screen.listener.onStart();
        }
    }
}
