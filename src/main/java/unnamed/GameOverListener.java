/*
 * Menu-flow listener whose only action is on show, where it runs a SETSCORETEXT transition aimed
 * at the game-over screen's score label; the constructor ignores its argument and the other
 * callbacks do nothing.
 */
package unnamed;

import com.rennolix.efw.manager.Transition;
import com.rennolix.efw.manager.ManagerListener;

final class GameOverListener implements ManagerListener {

	GameOverListener(MenuScreens flow) {
	}

	public final void onPause() {
	}

	public final void onResume() {
	}

	public final void onStop() {
	}

	public void onShow() {
		Transition setScoreText = new Transition(this, "SETSCORETEXT",
				"gameoverscreen|scoreLabel");
		setScoreText.execute();
	}

	public final void onHide() {
	}

	public void onStart() {

	}

	public void onCommand(int type, Transition action) {
	}
}
