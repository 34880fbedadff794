/*
 * Manager listener whose only behaviour is in onStart, which runs a Transition with the command
 * OPENMENU and the target levSelect; every other callback is empty.
 */
package unnamed;

import com.rennolix.efw.manager.ManagerListener;
import com.rennolix.efw.manager.Transition;

/**
 * A "main menu" button: it goes back to the level select.
 */
final class MainMenuListener implements ManagerListener {

    MainMenuListener(MenuScreens flow) {
    }

    public void onStart() {
        new Transition(this, "OPENMENU", "levSelect").execute();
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
