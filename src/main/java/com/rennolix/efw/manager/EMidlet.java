package com.rennolix.efw.manager;

import javax.microedition.midlet.MIDlet;

import unnamed.BaseScreen;
import unnamed.GameDisplay;
import unnamed.Label;
import unnamed.LevelManager;
import unnamed.MenuScreens;
import unnamed.SessionData;
import unnamed.StateManager;
import unnamed.Strings;

/**
 * Base of the game's midlet: the one running instance, its settings and the commands it carries
 * out.
 */
public abstract class EMidlet extends MIDlet {

    /**
     * Set by the constructor, so the last midlet built wins; it is null before any exists.
     */
    private static EMidlet instance;

    protected EMidlet() {
        instance = this;
    }

    public static EMidlet getInstance() {
        return instance;
    }

    public final SessionData getSettings() {
        return SessionData.getInstance();
    }

    /**
     * Level changes hold the display still until the new level's images are loaded; the
     * level's ResumeAction lets it go on.
     */
    public void execute(Transition command) {
        String name = command.getName();
        if (name.equals("SETCURRENTLEVEL")) {
            GameDisplay.getInstance().setSuspended(true);
            // Any argument other than "next" must be a decimal level index, or parseInt throws
            // NumberFormatException.
            if (command.getArgument().equals("next")) {
                LevelManager.getInstance().nextLevel();
            } else {
                LevelManager.getInstance().loadLevel(Integer.parseInt(command.getArgument()), true);
            }
        } else if (name.equals("RESTARTLEVEL")) {
            GameDisplay.getInstance().setSuspended(true);
            // Reloads the same index. DonBarko.onComplete treats this as a restart and keeps the
            // score.
            LevelManager.getInstance().loadLevel(LevelManager.getInstance().getCurrentLevel(), true);
        } else if (name.equals("OPENMENU")) {
            openMenu(command.getArgument());
        } else if (name.equals("CHANGESCREENTO")) {
            // The named state must be a BaseScreen, or the cast throws ClassCastException.
            StateManager.getInstance().showScreen((BaseScreen) StateManager.getInstance().get(command.getArgument()), true);
        } else if (name.equals("SETSCORETEXT")) {
            // the argument names a screen and one of its labels: "screen|label"
            String[] target = StringUtil.split(command.getArgument(), "|");
            // An argument without "|" gives a single piece, and target[1] then throws
            // ArrayIndexOutOfBoundsException.
            BaseScreen screen = (BaseScreen) StateManager.getInstance().get(target[0]);
            ((Label) screen.getWidget(target[1])).setText(Strings.get("score") + " "
                    + LevelManager.getInstance().getTotalScore());
        } else if (name.equals("OPENURL")) {
            try {
                // A URL the device cannot open is only logged; the game carries on.
                platformRequest(command.getArgument());
            } catch (javax.microedition.io.ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the game-over or the ad screen.
     */
    protected void openMenu(String menu) {
        // Other menu names are ignored here; subclasses handle their own first.
        if (menu.equals("gameoverscreen")) {
            MenuScreens.getInstance().showGameOverScreen();
        } else if (menu.equals("adScreen")) {
            MenuScreens.getInstance().showAdScreen();
        }
    }
}
