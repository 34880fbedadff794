/*
 * Builds the submit-score screen on each entry: a score label, a status label that first shows
 * "sendingScore", and a main-menu button. It then starts a BackgroundTask that sends the score
 * text to a phone number, with this screen as its listener. The task reports back through
 * onSuccess or onFailure, and either one replaces the status text, so both rely on enter having
 * set status first.
 */
package unnamed;

import com.rennolix.efw.manager.EMidlet;

/**
 * Shows the total score and sends it by SMS, to the number the "Score-Number" setting names (the
 * application property, else the system property score.number), telling how the sending went.
 */
public final class SubmitScoreScreen extends BaseScreen implements TaskListener {

    /**
     * Passed to BackgroundTask.startTask as its third argument, the attempt count.
     */
    private static final int ATTEMPTS = 3;

    /**
     * Kept as a field so the listener callbacks can rewrite the label that enter added.
     */
    private Label status;

    public SubmitScoreScreen() {
        super("submitscorescreen");
    }

    public final void enter(boolean firstTime) {
        reset();
        Label score = new Label("scorelabel", "score");
        score.setBackgroundColor(-1);
        score.setColor(-1);
        score.setSize(200, 30);
        score.setAlignment(1);
        add(score);
        status = new Label("statuslabel", "sendingScore");
        status.setBackgroundColor(-1);
        status.setColor(-1);
        status.setSize(200, 30);
        status.setAlignment(1);
        add(status);
        TextWidget menu = new TextWidget("mainmenubutton");
        menu.setSize(152, 33);
        menu.setTextKey("mainMenu", true);
        menu.setSelectedImage(new TiledSprite("/res/framework/images/button-on.png", 152, 33, false));
        menu.setListener(new MainMenuListener(MenuScreens.getInstance()));
        add(menu);

        // The application property wins, and the score.number system property is read only when it
        // is absent, with a fixed number as the last fallback.
        String number = EMidlet.getInstance().getAppProperty("Score-Number");
        if (number == null) {
            number = System.getProperty("score.number", "5550100");
        }
        BackgroundTask task = new BackgroundTask();
        task.setListener(this);
        // For a total of 100 the message is the "score" string, a space, then "100".
        task.startTask(Strings.get("score") + " " + LevelManager.getInstance().getTotalScore(), number, ATTEMPTS);
    }

    public final void onSuccess() {
        // The key is kept as the original text, so it can be read back whatever language is shown.
        status.setTextWithOriginal("scoreSent", true);
    }

    public final void onFailure() {
        status.setTextWithOriginal("scoreNotSent", true);
    }
}
