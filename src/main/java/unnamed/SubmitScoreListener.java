/*
 * Menu-flow listener whose only action is on start: it switches to the submit-score screen and
 * then sets the score text on that screen's label, in that order. The constructor ignores its
 * argument and the other callbacks do nothing.
 */
package unnamed;

import com.rennolix.efw.manager.Transition;
import com.rennolix.efw.manager.ManagerListener;

final class SubmitScoreListener implements ManagerListener {

	SubmitScoreListener(MenuScreens flow) {
	}

	public final void onPause() {
	}

	public final void onResume() {
	}

	public final void onStop() {
	}

	public void onShow() {
	}

	public final void onHide() {
	}

	public void onStart() {
		Transition changeScreen = new Transition(this, "CHANGESCREENTO",
				"submitscorescreen");
		changeScreen.execute();
		Transition setScoreText = new Transition(this, "SETSCORETEXT",
				"submitscorescreen|scorelabel");
		setScoreText.execute();
	}

	public void onCommand(int type, Transition action) {
	}
}
