package unnamed;

/**
 * Places a screen's focusable widgets one under the other inside its bounds. Style 0 aligns
 * them left, 1 right and 2 centres them, as TextWidget's alignments do.
 */
public final class Layout {

    /**
     * Pixels left between one widget and the next.
     */
    static final int GAP = 4;

    int x;

    int y;

    int width;

    int height;

    private int style = 2;

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    /**
     * Puts the widget below the one placed before it and returns where the next one goes.
     */
    final int place(Widget widget, int top) {
        int left = x;
        if (style == 1) {
            // Any style other than 1 or 2 keeps the left edge at x.
            left = x + width - widget.width;
        } else if (style == 2) {
            // For width 240 and a widget 100 wide, left is x + 70. An odd remainder drops a pixel.
            left = x + (width - widget.width) / 2;
        }
        widget.setPosition(left, top);
        // For top 10 and a height of 20, the next widget goes at 34.
        return top + widget.height + GAP;
    }
}
