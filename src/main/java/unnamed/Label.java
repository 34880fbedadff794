/*
 * A text widget that wraps its words into lines, aligns them horizontally and vertically, and
 * scrolls them when they overflow its height. Each change to text, size, background or alignment
 * reruns reflowText. That method recomputes each word's position in lineX and lineY, and it
 * creates or drops a GaugeBar whose segment index follows the scroll position. Scrolling moves
 * every lineY entry. Auto scrolling is driven from paint, and advanceScroll puts back the
 * accumulated shift when it reaches the end. handleKey turns key codes into scrolling back,
 * scrolling forward or leaving selection, and pausing notifies the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Label extends Widget implements Focusable {
    private String text;
    private String originalText;
    private String[] lines;
    private int[] lineX;
    private int[] lineY;
    private int textWidth;
    private int lineHeight;
    private int alignment;
    private int startY;
    private int startX;
    private GaugeBar scrollBar;
    private int scrollBarWidth;
    private boolean paused;
    private boolean selected;
    private int focusBorderColor;
    private int focusBorderWidth;
    private boolean autoScrolling;
    private boolean scrollable;
    private int scrollStep;
    private int scrollRemainder;
    private int tickCount;
    private int pendingShift;

    public Label(String name, String text) {
        super(name);
        // Null and empty text are rejected before any layout is done.
        if (text == null) {
            throw new NullPointerException();
        }
        if (text.equals("")) {
            throw new IllegalArgumentException();
        }
        alignment = 0;
        scrollBarWidth = 0;
        setBackColor(16777215);
        // borderColor also serves as the text colour in paint.
        setBorderColor(0);
        focusBorderColor = 16711680;
        // Passing true makes the argument a key: it is kept as originalText, and the displayed
        // text comes from Strings.get.
        setTextWithOriginal(text, true);
        setPosition(0, 0);
    }

    // Splits the text into words and places them, wrapping at the available width.
    private void reflowText() {
        // spaceWidth separates words on a line, and newlineWidth is used to pull "\n" tokens back
        // to the left.
        int spaceWidth = TextWriter.getInstance().measureWidth(" ");
        TextWriter.getInstance().measureWidth("  ");
        int newlineWidth = TextWriter.getInstance().measureWidth(" \n ");
        textWidth = TextWriter.getInstance().measureWidth(text);
        // The height of the whole text is used as the height of one line.
        lineHeight = TextWriter.getInstance().measureHeight(text);
        // The widget is never shorter than one line.
        if (height < lineHeight) {
            height = lineHeight;
        }
        // Reserves a 10-pixel scroll bar column when the text laid out on one line covers more
        // area than the widget. For example, text 300 wide and 12 high gives 3600, which exceeds a
        // 100 by 30 box at 3000.
        if (textWidth * lineHeight > width * height) {
            scrollBarWidth = 10;
        }
        // Splitting on single spaces makes each entry a word or a lone "\n" token, and lines,
        // lineX and lineY are indexed by these entries.
        lines = com.rennolix.efw.manager.StringUtil.split(text, " ");
        lineX = new int[lines.length];
        lineY = new int[lines.length];
        // index of the last word on each line, -1 where unused
        int[] lineEnds = new int[lines.length];
        int j = lines.length - 1;
        while (j >= 0) {
            lineEnds[j] = -1;
            --j;
        }
        // Starts at 1 because the first word always opens line one.
        int lineCount = 1;
        int i = 0;
        while (i < lines.length) {
            if (i == 0) {
                lineX[i] = startX;
                lineY[i] = startY;
            } else {
                // A word goes right of the previous one plus a space. A previous word at x 0 that
                // measures 20, with a space of 4, puts this word at 24.
                lineX[i] = lineX[i - 1] + TextWriter.getInstance().measureWidth(lines[i - 1]) + spaceWidth;
                lineY[i] = lineY[i - 1];
                // A word wraps when its right edge passes the width left of the scroll bar column,
                // or when it is a "\n" token. A single word wider than the line still gets a line
                // to itself and is not split.
                if (lineX[i] + TextWriter.getInstance().measureWidth(lines[i]) > width - scrollBarWidth || lines[i].equals("\n")) {
                    lineX[i] = startX;
                    if (lines[i].equals("\n")) {
                        // The word after the token is placed past the token's width plus a space,
                        // so moving the token left by the width of " \n " pulls that next word
                        // back toward startX.
                        lineX[i] -= newlineWidth;
                    }
                    // Closes the previous line at the word before this one; lineCount counts lines.
                    lineEnds[lineCount - 1] = i - 1;
                    ++lineCount;
                    // Each wrap moves one lineHeight down from the previous word.
                    lineY[i] = lineY[i - 1] + lineHeight;
                }
            }
            ++i;
        }
        // The last open line ends at the final word.
        lineEnds[lineCount - 1] = lines.length - 1;
        // The low two bits of alignment select 2 for right and 1 for centre, and any other value
        // leaves lines left-aligned. With width 100, a line ending at 60 and no bar, right
        // alignment shifts it by 40, and centre with spacing 4 shifts it by (100+4-60)/2 = 22.
        if ((alignment & 3) == 2 || (alignment & 3) == 1) {
            int line = lineCount - 1;
            while (line >= 0) {
                if (lineEnds[line] != -1) {
                    int shift = 0;
                    if ((alignment & 3) == 2) {
                        shift = width - (lineX[lineEnds[line]] + TextWriter.getInstance().measureWidth(lines[lineEnds[line]])) - scrollBarWidth;
                    } else {
                        int spacing = 0;
                        if (lines.length != 1) {
                            spacing = spaceWidth;
                        }
                        shift = (width + spacing - (lineX[lineEnds[line]] + TextWriter.getInstance().measureWidth(lines[lineEnds[line]]))) / 2 - scrollBarWidth;
                    }
                    lineX[lineEnds[line]] += shift;
                    int word = lineEnds[line];
                    --word;
                    if (line != 0) {
                        while (word != lineEnds[line - 1]) {
                            lineX[word] += shift;
                            --word;
                        }
                    } else {
                        word = lineEnds[0] - 1;
                        while (word >= 0) {
                            lineX[word] += shift;
                            --word;
                        }
                    }
                }
                --line;
            }
        }
        // Overflow here means the last word's line bottom lies below the height. A scroll bar is
        // then built and vertical alignment is skipped, so the text stays top-based for scrolling.
        if (lineY[lines.length - 1] + lineHeight > height & height != 0) {
            this.scrollBar = new GaugeBar("scroll");
            // The bar shows only when scrollable, but a zero scrollStep forces it visible.
            if (!scrollable) {
                this.scrollBar.enabled = false;
            }
            if (scrollStep == 0) {
                this.scrollBar.enabled = true;
            }
            this.scrollBar.setSize(scrollBarWidth, height);
            // The bar sits against the right edge, scrollBarWidth wide.
            this.scrollBar.setPosition(width - this.scrollBar.width, 0);
            this.scrollBar.setBackColor(15592941);
            this.scrollBar.setBorderColor(12500670);
            this.scrollBar.resetGradient(13158600);
            // There is one segment per possible top line. Ten lines in a height of 36 with
            // lineHeight 12 show 3 lines at once and give 8 segments.
            int visibleLines = height / lineHeight;
            this.scrollBar.setSegmentCount(lineCount - visibleLines + 1);
            return;
        }
        // When the text fits there is no bar, and bits 2 and 3 of alignment place the block: 8 at
        // the bottom, 4 in the middle. With height 50 and 2 lines of 12, bottom adds 26 and middle
        // adds 13 to every lineY.
        this.scrollBar = null;
        switch (alignment & 12) {
            case 8: {
                int shift = height - lineCount * lineHeight;
                int word = 0;
                while (word < lineY.length) {
                    lineY[word] += shift;
                    ++word;
                }
                break;
            }
            case 4: {
                int shift = (height - lineCount * lineHeight) / 2;
                int word = 0;
                while (word < lineY.length) {
                    lineY[word] += shift;
                    ++word;
                }
                break;
            }
        }
    }

    public final void setScrollStep(int n) {
        this.scrollStep = n;
        if (lineY == null) {
            return;
        }
        // The step is capped at the text's full height, the last line's top plus one line height.
        // With the last line at 48 and a line height of 12, a larger step becomes 60.
        if (n > lineY[lines.length - 1] + TextWriter.getInstance().measureHeight(lines[0])) {
            this.scrollStep = lineY[lines.length - 1] + TextWriter.getInstance().measureHeight(lines[0]);
        }
        // A zero step leaves autoScrolling as it was.
        if (n != 0) {
            boolean bl = true;
            Label label = this;
            label.autoScrolling = bl;
        }
    }

    public final void paint(Graphics graphics) {
        if (!enabled) {
            return;
        }
        // Everything below draws in widget-local coordinates, and the translation is undone at the
        // end.
        graphics.translate(x, y);
        saveClip(graphics);
        if (scrollBar != null && scrollBar.enabled) {
            scrollBar.paint(graphics);
        }
        // Auto scrolling advances every fifth painted frame while not paused. tickCount only
        // counts frames in which scrolling runs.
        if (autoScrolling && !paused && scrollBar != null) {
            ++tickCount;
            if (tickCount % 5 == 0) {
                advanceScroll(true);
            }
        }
        if (clipSet) {
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
        // Text is clipped only when it is wider than the widget. The clip then excludes the scroll
        // bar column, except for one pixel, unless a custom clip is set.
        if (textWidth > width && height != 0 && width != 0) {
            if (scrollBar != null && scrollBar.enabled) {
                if (clipSet) {
                    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                } else {
                    graphics.setClip(0, 0, width - scrollBarWidth + 1, height);
                }
            } else if (clipSet) {
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            } else {
                graphics.setClip(0, 0, width, height);
            }
        }
        // A background sprite takes precedence over backColor, and a backColor of -1 means no
        // fill.
        if (background != null) {
            background.render(graphics);
        } else if (backColor != -1) {
            graphics.setColor(backColor);
            graphics.fillRect(0, 0, width, height);
        }
        // A foreground sprite replaces the text drawing entirely.
        if (foreground != null) {
            foreground.render(graphics);
        } else {
            graphics.setColor(borderColor);
            int n = 0;
            while (n < lines.length) {
                // "\n" tokens only take part in layout and are never drawn.
                if (!lines[n].equals("\n")) {
                    TextWriter.getInstance().draw(graphics, lines[n], lineX[n], lineY[n]);
                }
                ++n;
            }
        }
        if (selected) {
            graphics.setStrokeStyle(Graphics.DOTTED);
        }
        // Each ring is inset one more pixel, so a width of 3 draws rectangles at offsets 0, 1 and
        // 2. When paused the rings use focusBorderWidth and focusBorderColor; otherwise they use
        // borderWidth and focusColor.
        if (paused) {
            if (focusBorderWidth > 0) {
                graphics.setColor(focusBorderColor);
                int n = 0;
                while (n < focusBorderWidth) {
                    graphics.drawRect(n, n, width - n * 2 - 1, height - n * 2 - 1);
                    ++n;
                }
            }
        } else if (borderWidth > 0) {
            graphics.setColor(focusColor);
            int n = 0;
            while (n < borderWidth) {
                graphics.drawRect(n, n, width - n * 2 - 1, height - n * 2 - 1);
                ++n;
            }
        }
        restoreClip(graphics);
        graphics.translate(-x, -y);
    }

    public final void setAutoScrolling(boolean bl) {
        this.autoScrolling = bl;
    }

    public final void setScrollable(boolean bl) {
        this.scrollable = bl;
        // The flag also shows or hides an existing bar right away.
        if (scrollBar != null) {
            boolean bl2 = scrollable;
            scrollBar.enabled = bl2;
        }
    }

    /**
     * bl true is a timed auto step and false is one manual line. The result is true when the text
     * moved or wrapped back to the start. It is false when there is no bar or the bar is already
     * on its last segment.
     */
    private boolean advanceScroll(boolean bl) {
        if (scrollBar != null) {
            if (scrollBar.getSegmentIndex() < scrollBar.getSegmentCount() - 1) {
                if (bl) {
                    // Pixels of auto scrolling pile up in scrollRemainder until they make a full
                    // line.
                    scrollRemainder += scrollStep;
                }
                if (scrollStep != 0) {
                    // When the step differs from a line height, the bar moves only once a line's
                    // worth of pixels has built up. A step of 4 with a line height of 12 advances
                    // the bar every third call.
                    if (scrollStep != TextWriter.getInstance().measureHeight(lines[0]) && bl) {
                        if (scrollRemainder >= TextWriter.getInstance().measureHeight(lines[0])) {
                            scrollBar.setSegmentIndex(scrollBar.getSegmentIndex() + 1);
                            scrollRemainder = 0;
                        }
                    } else {
                        scrollBar.setSegmentIndex(scrollBar.getSegmentIndex() + 1);
                    }
                } else {
                    GaugeBar gaugeBar = scrollBar;
                    int n = scrollBar.getSegmentIndex() + 1;
                    gaugeBar.setSegmentIndex(n);
                }
                // at the end: undo the accumulated shift and start over
                if (bl && (scrollBar.getSegmentIndex() == scrollBar.getSegmentCount() - 1 || lineY[lines.length - 1] + TextWriter.getInstance().measureHeight(lines[lines.length - 1]) <= 0)) {
                    if (scrollBar != null) {
                        int n = lines.length - 1;
                        while (n >= 0) {
                            lineY[n] += pendingShift;
                            --n;
                        }
                        // The bar, the remainder and the recorded shift all return to zero
                        // together, so the next pass starts from a clean state.
                        scrollBar.setSegmentIndex(0);
                        scrollRemainder = 0;
                        pendingShift = 0;
                    }
                    return true;
                }
                // pendingShift records how far the text has moved so the wrap can add it back.
                pendingShift += scrollStep;
                int n = lines.length - 1;
                while (n >= 0) {
                    // Auto steps move every word by scrollStep pixels. Manual steps, and steps
                    // when scrollStep is zero, move each word by its own height.
                    if (scrollStep != 0 && bl) {
                        lineY[n] -= scrollStep;
                    } else {
                        lineY[n] -= TextWriter.getInstance().measureHeight(lines[n]);
                    }
                    --n;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public final void setFocusBorderColor(int n) {
        this.focusBorderColor = n;
    }

    public final void setFocusBorderWidth(int n) {
        this.focusBorderWidth = n;
    }

    /**
     * Start offsets take effect only at the next reflow, so set them before text, size or
     * alignment.
     */
    public final void setStartX(int n) {
        this.startX = n;
    }

    public final void setStartY(int n) {
        this.startY = n;
    }

    public final void setAlignment(int n) {
        this.alignment = n;
        this.reflowText();
    }

    public final void setText(String string) {
        this.text = string;
        // The widget widens to the text width plus 4 when the text is at least as wide as the
        // widget but narrower than Config's insetX. Width 80, text 90 and insetX 200 give a width
        // of 94. setSize reflows here, and the layout is then redone below.
        if (TextWriter.getInstance().measureWidth(text) >= width && TextWriter.getInstance().measureWidth(text) < Config.getInstance().getInsetX()) {
            this.setSize(TextWriter.getInstance().measureWidth(text) + 4, height);
        }
        this.reflowText();
    }

    public final void setTextWithOriginal(String string, boolean bl) {
        if (bl) {
            this.originalText = string;
            string = Strings.get(originalText);
        }
        this.setText(string);
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        this.reflowText();
    }

    public final void setBackground(TiledSprite tiledSprite) {
        super.setBackground(tiledSprite);
        this.reflowText();
    }

    /**
     * The listener hears onShow on every call that sets selected while paused.
     */
    public final void setSelected(boolean bl) {
        this.selected = bl;
        if (selected && paused && listener != null) {
            listener.onShow();
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    /**
     * Activating a label pauses its scrolling, and deactivating resumes it.
     */
    public final void setActive(boolean bl) {
        setPaused(bl);
    }

    /**
     * Without a scroll bar the call has no effect, and paused keeps its value.
     */
    public final void setPaused(boolean bl) {
        if (scrollBar != null) {
            if (listener != null) {
                if (bl) {
                    listener.onPause();
                } else {
                    listener.onResume();
                }
            }
            paused = bl;
            // Under auto scrolling the bar is visible only while paused.
            if (autoScrolling) {
                setScrollable(bl);
            }
        }
    }

    public final boolean isPaused() {
        return paused;
    }

    public final String getOriginalText() {
        return originalText;
    }

    public final void handleKey(int n) {
        boolean bl;
        int n2 = n;
        switch (n2) {
            // Scrolls back one line by moving every word down by its own height and stepping the
            // bar back. At the top, or with no bar, the label deselects instead.
            case 202: 
            case 221: {
                boolean bl3;
                Label label = this;
                if (label.scrollBar != null) {
                    if (label.scrollBar.getSegmentIndex() > 0) {
                        int n3 = label.lines.length - 1;
                        while (n3 >= 0) {
                            label.lineY[n3] += TextWriter.getInstance().measureHeight(label.lines[n3]);
                            --n3;
                        }
                        // The remainder drops by one line and never goes below zero.
                        label.scrollRemainder -= TextWriter.getInstance().measureHeight(label.lines[0]);
                        if (label.scrollRemainder < 0) {
                            label.scrollRemainder = 0;
                        }
                        Label label2 = label;
                        if (label2.scrollStep != 0) {
                            TextWriter textWriter = TextWriter.getInstance();
                            TextWriter textWriter2 = textWriter;
                            String[] stringArray = label2.lines;
                            String string = stringArray[0];
                            textWriter2.measureHeight(string);
                        }
                        label.scrollBar.setSegmentIndex(label.scrollBar.getSegmentIndex() - 1);
                        bl3 = true;
                    } else {
                        bl3 = false;
                    }
                } else {
                    bl3 = false;
                }
                boolean bl4 = bl3;
                if (!bl4) {
                    bl = false;
                    label.setSelected(bl);
                }
                return;
            }
            // These keys only deselect the label.
            case 205: 
            case 225: {
                boolean bl5 = false;
                bl = bl5;
                Label label = this;
                label.setSelected(bl);
                return;
            }
            // Steps forward by one manual line, and deselects when advanceScroll cannot move.
            case 208: 
            case 222: {
                boolean bl6 = false;
                Label label = this;
                bl = bl6;
                if (!label.advanceScroll(bl)) {
                    label.setSelected(bl);
                }
                return;
            }
        }
    }
}
