package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The level-complete panel: it starts below the screen at y 300 and LevelScreen slides it up.
 */
public final class Hud extends Widget {

    public Hud() {
        super("hud");
    }

    public final void init() {
        setSize(Config.getInstance().getWidth(), Config.getInstance().getHeight());
        // The size is the screen's, so the panel covers the middle third of the screen once y
        // reaches 0.
        setPosition(0, 300);
    }

    /**
     * Shows the level's score and how to go on.
     */
    public final void paint(Graphics g) {
        LevelProgress level = LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentLevel());
        // The panel's top is a third of the way down and its height a third of the screen.
        int top = y + height / 3;
        g.setColor(0x202040);
        g.fillRoundRect(x + 20, top, width - 40, height / 3, 16, 16);
        g.setColor(0xFFFFFF);
        // Inset by one pixel, because drawRoundRect covers width + 1 by height + 1 pixels.
        g.drawRoundRect(x + 20, top, width - 41, height / 3 - 1, 16, 16);
        String[] lines = {Strings.get("levelComplete"), Strings.get("score") + " " + level.getScore(),
                Strings.get("tapToContinue")};
        TextWriter writer = TextWriter.getInstance();
        for (int i = 0; i < lines.length; i++) {
            // Each line is centred, starting 12 pixels below the top, with each step being the
            // line height plus 8.
            writer.draw(g, lines[i], x + (width - writer.measureWidth(lines[i])) / 2,
                    top + 12 + i * (writer.measureHeight(lines[i]) + 8));
        }
    }
}
