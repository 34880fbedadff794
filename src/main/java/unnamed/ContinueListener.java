package unnamed;

import com.rennolix.efw.manager.ManagerListener;
import com.rennolix.efw.manager.Transition;

/**
 * The game-over screen's continue button: it goes on to the ad screen.
 */
final class ContinueListener implements ManagerListener {

    private final MenuScreens flow;

    ContinueListener(MenuScreens flow) {
        this.flow = flow;
    }

    /**
     * Starting this listener switches to the ad screen; every other callback does nothing.
     */
    public void onStart() {
        flow.showAdScreen();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onCommand(int type, Transition command) {
    }
}
