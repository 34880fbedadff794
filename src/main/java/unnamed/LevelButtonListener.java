package unnamed;

import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.ButtonListener;

/**
 * Runs the level's action when its button is selected, then unlocks the screen.
 */
final class LevelButtonListener implements ButtonListener {
        private final TextWidget button;
        private final Action action;
        private final LevelSelectScreen owner;
        
        LevelButtonListener(final LevelSelectScreen lss, final TextWidget button, final Action action) {
            this.owner=lss;
            this.button = button;
            this.action = action;
        }
        
        public void onAction(final int n, final Action action) {
        }
        
        public void onSelect() {
            // A hidden button neither runs its action nor unlocks the screen.
            if (button.isVisible()) {
                this.action.execute();
                // Cleared after the action runs, so isLocked() stays true for the whole of the
                // level change.
                owner.locked = false;
            }
        }
        
        public void onFocus() {
        }
        
        public void onBlur() {
        }
        
        public void onPress() {
        }
        
        public void onRelease() {
        }
        
        public void onHide() {
        }
    }
