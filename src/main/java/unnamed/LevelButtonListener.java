/*
 * Wires one level-select button to its transition. When the manager starts, the transition runs
 * only if the button is visible, and then the screen's locked flag is cleared. All other callbacks
 * do nothing.
 */
package unnamed;

import com.rennolix.efw.manager.Transition;
import com.rennolix.efw.manager.ManagerListener;

final class LevelButtonListener implements ManagerListener {
        private final TextWidget button;
        private final Transition action;
        private final LevelSelectScreen owner;
        
        LevelButtonListener(final LevelSelectScreen screen, final TextWidget button, final Transition action) {
            this.owner=screen;
            this.button = button;
            this.action = action;
        }
        
        public void onCommand(final int type, final Transition command) {
        }
        
        public void onStart() {
            if (button.isVisible()) {
                this.action.execute();
                // If the button is hidden, locked stays true as set by LevelSelectScreen.enter.
                owner.locked = false;
            }
        }
        
        public void onShow() {
        }
        
        public void onStop() {
        }
        
        public void onPause() {
        }
        
        public void onResume() {
        }
        
        public void onHide() {
        }
    }
