/*
 * Builds two menu screens in code and hands each one to the StateManager to show. Each method
 * creates a BaseScreen with the same Layout bounds and style, adds widgets in order, wires button
 * and screen listeners that receive this object, then calls showScreen once the screen is
 * complete. State lives only in the eager singleton, and every call builds brand-new widgets.
 */
package unnamed;

public final class MenuScreens {

    /**
     * Created when the class loads; the private constructor keeps getInstance the only way to
     * reach it.
     */
    private static final MenuScreens instance = new MenuScreens();



    private MenuScreens() {}



    public static MenuScreens getInstance() {return instance;}



    public final void showAdScreen() {
        BaseScreen adScreen = new BaseScreen("adScreen");

        Layout defaultStyle = new Layout();
        // Both screens use the same 240-wide box starting 80 pixels down, so any change here has
        // to be copied into showGameOverScreen to keep them aligned.
        defaultStyle.setBounds(0, 80, 240, 220);
        defaultStyle.setStyle(2);
        adScreen.setLayout(defaultStyle);

        ImagePanel adPanel = new ImagePanel("adPanel");
        adPanel.setFocusable(true);
        adPanel.setLayer(0);
        adPanel.setColor(-1);
        adPanel.setSize(150, 100);
        adScreen.add(adPanel);

        TextWidget submitButton = new TextWidget("submitscorebutton");
        submitButton.setSize(152, 31);
        // The button shows the localized "submitScore" key rather than literal text.
        submitButton.setTextKey("submitScore", true);

        // The button image goes into the ImageCache before the first TiledSprite is made from the
        // path; the second sprite below reuses the same path with a 33-pixel height and no second
        // load.
        ImageCache.getInstance().loadImage("/res/framework/images/button-on.png");
        TiledSprite scoreBtnSprite = new TiledSprite("/res/framework/images/button-on.png", 152, 31, false);
        submitButton.setSelectedImage(scoreBtnSprite);

        // Listeners get this object so their callbacks can open further screens through it.
        submitButton.setListener(new SubmitScoreListener(this));
        adScreen.add(submitButton);

        TextWidget mainMenuButton = new TextWidget("mainmenubutton");
        mainMenuButton.setSize(152, 33);
        mainMenuButton.setTextKey("mainMenu", true);

        TiledSprite menuBtnSprite = new TiledSprite("/res/framework/images/button-on.png", 152, 33, false);
        mainMenuButton.setSelectedImage(menuBtnSprite);

        mainMenuButton.setListener(new MainMenuListener(this));
        adScreen.add(mainMenuButton);

        // showScreen comes last, after every widget has been added, so the screen is handed over
        // complete.
        StateManager.getInstance().showScreen(adScreen, true);
    }

    public final void showGameOverScreen() {
        BaseScreen gameOverScreen = new BaseScreen("gameoverscreen");

        Layout defaultStyle = new Layout();
        defaultStyle.setBounds(0, 80, 240, 220);
        defaultStyle.setStyle(2);
        gameOverScreen.setLayout(defaultStyle);

        // The "dummy" text passed to the constructor is replaced right away by the "gameOver" key.
        Label gameOverLabel = new Label("g.o.label", "dummy");
        gameOverLabel.setTextWithOriginal("gameOver", true);
        gameOverLabel.setColor(-1);
        gameOverLabel.setBackgroundColor(-1);
        gameOverLabel.setSize(240, 30);
        gameOverLabel.setLayer(0);
        gameOverLabel.setAlignment(1);
        gameOverScreen.add(gameOverLabel);

        Label scoreLabel = new Label("scoreLabel", "dummy");
        // The score label starts with placeholder text "a"; nothing in this method fills in a real
        // score.
        scoreLabel.setTextWithOriginal("a", true);
        scoreLabel.setColor(-1);
        scoreLabel.setBackgroundColor(-1);
        scoreLabel.setSize(195, 80);
        scoreLabel.setLayer(0);
        scoreLabel.setAlignment(1);
        gameOverScreen.add(scoreLabel);

        TextWidget continueButton = new TextWidget("continueButton");
        continueButton.setSize(152, 31);
        continueButton.setTextKey("continue", true);

        ImageCache.getInstance().loadImage("/res/framework/images/button-on.png");
        TiledSprite continueBtnSprite = new TiledSprite("/res/framework/images/button-on.png", 152, 31, false);
        continueButton.setSelectedImage(continueBtnSprite);

        continueButton.setListener(new ContinueListener(this));
        gameOverScreen.add(continueButton);

        // The tiled background is added after the widgets and shares layer 0 with them, and
        // setFocusable(false) keeps it out of focus navigation.
        TiledBackground background = new TiledBackground("gameOverBack", "/res/framework/images/main_menu.jpg");
        background.setLayer(0);
        background.setFocusable(false);
        gameOverScreen.add(background);

        // GameOverListener is set on the screen itself, unlike the per-button listeners.
        gameOverScreen.setListener(new GameOverListener(this));

        StateManager.getInstance().showScreen(gameOverScreen, true);
    }
}
