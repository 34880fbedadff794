package com.rennolix.efw.manager;

import javax.microedition.midlet.MIDlet;

import unnamed.GameDisplay;
import unnamed.LevelManager;
import unnamed.SessionData;

/**
 * Base of the game's midlet: the one running instance, its settings and the commands it carries
 * out.
 */
public abstract class EMidlet extends MIDlet {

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
            if (command.getArgument().equals("next")) {
                LevelManager.getInstance().nextLevel();
            } else {
                LevelManager.getInstance().loadLevel(Integer.parseInt(command.getArgument()), true);
            }
        } else if (name.equals("RESTARTLEVEL")) {
            GameDisplay.getInstance().setSuspended(true);
            LevelManager.getInstance().loadLevel(LevelManager.getInstance().getCurrentLevel(), true);
        }
    }
}
