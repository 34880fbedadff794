/*
 * Displays whatever item the shared ContentManager supplies, either an image or a text string, and
 * opens that item's URL when activated. On each paint it asks for an item if none is held and
 * drops a held item the manager no longer reports valid. Otherwise it draws the item centred,
 * wrapping long text word by word. The drawn content's bounds are kept in four fields so a red
 * outline can mark them while the panel is selected. Painting and selection do nothing useful
 * unless the manager is READY or IDLE.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennolix.efw.manager.Transition;
import com.rennolix.efw.manager.ContentItem;
import com.rennolix.efw.manager.ContentManager;
import com.rennolix.efw.manager.StringUtil;

public final class ImagePanel extends Widget implements Focusable {
    private boolean highlighted;
    /**
     * Item currently shown; it stays null until the manager hands one over and is cleared when it
     * stops being valid.
     */
    private ContentItem pendingContent;
    /**
     * Bounds of the last drawn content in panel-local coordinates, used for the highlight outline.
     */
    private int contentLeft;
    private int contentTop;
    private int contentRight;
    private int contentBottom;

    public ImagePanel(String id) {
        super(id);
        highlighted = false;
        x = 0;
        y = 0;
        width = 150;
        height = 150;
    }

    /**
     * Ignores null, so a manager with nothing to offer leaves the panel empty until a later paint
     * asks again.
     */
    private void setContent(ContentItem entry) {
        if (entry == null) {
            return;
        }
        pendingContent = entry;
    }

    public final void paint(Graphics graphics) {
        if (!enabled) {
            return;
        }
        if (ContentManager.getInstance().getState() != ContentManager.READY && ContentManager.getInstance().getState() != ContentManager.IDLE) {
            return;
        }
        // Translating first makes every later coordinate panel-local, which is why the default
        // clip starts at 0, 0; the translate back at the end must stay paired with this one.
        graphics.translate(x, y);
        saveClip(graphics);
        if (clipSet) {
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            graphics.setClip(0, 0, width, height);
        }
        if (backColor != -1) {
            graphics.setColor(backColor);
            graphics.fillRect(0, 0, width, height);
        }
        if (background != null) {
            background.render(graphics);
        }
        System.currentTimeMillis();
        // With nothing held, the bounds collapse to zero and a new item is requested, so the item
        // first appears on the following paint.
        if (pendingContent == null) {
            contentLeft = 0;
            contentTop = 0;
            contentRight = 0;
            contentBottom = 0;
            setContent(ContentManager.getInstance().nextItem());
        } else {
            if (!ContentManager.getInstance().isValid(pendingContent)) {
                pendingContent = null;
                // A busy manager is not asked again in this frame; the next paint retries because
                // pendingContent is now null.
                if (!ContentManager.getInstance().isBusy()) {
                    setContent(ContentManager.getInstance().nextItem());
                }
            } else {
                if (pendingContent.getType() == 1) {
                    Image image = (Image) pendingContent.getContent();

                    // Images wider or taller than the panel are drawn from the edge and recorded
                    // as filling it; smaller ones are centred, so an image 100 wide in a panel 150
                    // wide gives left 25 and right 125.
                    if (image.getWidth() > width) {
                        contentLeft = 0;
                        contentRight = width;
                    } else {
                        contentLeft = (width - image.getWidth()) / 2;
                        contentRight = (width + image.getWidth()) / 2;
                    }
                    if (image.getHeight() > height) {
                        contentTop = 0;
                        contentBottom = height;
                    } else {
                        contentTop = (height - image.getHeight()) / 2;
                        contentBottom = (height + image.getHeight()) / 2;
                    }
                    graphics.drawImage(image, contentLeft, contentTop, 0);
                } else if (pendingContent.getType() == 0) {
                    // Writer settings are saved and switched to type 2 for this text, then
                    // restored after drawing, so other users of the writer keep their own
                    // settings.
                    TextWriter.getInstance().saveSettings();
                    TextWriter.getInstance().setWriterType(2);
                    graphics.setColor(borderColor);
                    String text = (String) pendingContent.getContent();
                    int textWidth = TextWriter.getInstance().measureWidth(text);
                    int textHeight = TextWriter.getInstance().measureHeight(text);
                    if (textWidth <= width) {
                        contentLeft = (width - textWidth) / 2;
                        contentTop = (height - textHeight) / 2;
                        contentRight = (width + textWidth) / 2;
                        contentBottom = (height + textHeight) / 2;
                        TextWriter.getInstance().draw(graphics, text, contentLeft, contentTop);
                    } else {
                        // wrap word by word, vertically centred on the estimated line count
                        String[] lines = StringUtil.split(text, " ");
                        int lineCount;
                        // The line count is the ceiling of text width over panel width (250 over
                        // 100 gives 3 lines); it is used only to centre the block vertically.
                        if (textWidth % width == 0) {
                            lineCount = textWidth / width;
                        } else {
                            lineCount = textWidth / width + 1;
                        }
                        int lineX = 0;
                        contentRight = width;
                        contentLeft = 0;
                        contentTop = (height - lineCount * textHeight) / 2;
                        contentBottom = (height + lineCount * textHeight) / 2;
                        int lineY = contentTop;
                        // Each word is drawn, then lineX moves past it plus a space; before the
                        // next word, the line breaks if that word would pass the right edge, so a
                        // word wider than the panel is still drawn alone on its line.
                        for (int i = 0; i < lines.length; ++i) {
                            TextWriter.getInstance().draw(graphics, lines[i], lineX, lineY);
                            int word1Width = TextWriter.getInstance().measureWidth(lines[i] + " ");
                            lineX += word1Width;
                            if (i + 2 <= lines.length) {
                                int word2Width = TextWriter.getInstance().measureWidth(lines[i + 1] + " ");
                                if (lineX + word2Width > width) {
                                    lineY += TextWriter.getInstance().measureHeight(" ");
                                    lineX = 0;
                                }
                            }
                        }
                    }
                    TextWriter.getInstance().loadSettings();
                }
            }
        }
        if (foreground != null) {
            foreground.render(graphics);
        }
        // The border is always drawn in focusColor, as borderWidth nested rectangles, each one
        // pixel further in.
        graphics.setColor(focusColor);
        for (int bw = 0; bw < borderWidth; bw++) {
            graphics.drawRect(bw, bw, width - bw * 2 - 1, height - bw * 2 - 1);
        }
        if (highlighted) {
            graphics.setColor(255, 0, 0);
            graphics.drawRect(contentLeft, contentTop, contentRight - contentLeft, contentBottom - contentTop);
        }
        restoreClip(graphics);
        graphics.translate(-x, -y);
    }

    /**
     * Only a true flag acts; the held item's URL is passed to a Transition with the OPENURL
     * command.
     */
    public final void setActive(boolean button) {
        if (button) {
            if (visible && pendingContent != null) {
                Transition action = new Transition(this, "OPENURL", pendingContent.getUrl());
                action.execute();
            }
        }
    }

    public final boolean isSelectable() {
        return false;
    }

    /**
     * While the manager is not READY or IDLE, the highlight is forced off without notifying the
     * listener; otherwise onShow and onStop fire only when the state actually changes.
     */
    public final void setSelected(boolean flag) {
        if (ContentManager.getInstance().getState() != ContentManager.READY && ContentManager.getInstance().getState() != ContentManager.IDLE) {
            highlighted = false;
            return;
        }
        if (listener != null && highlighted != flag) {
            if (flag) {
                listener.onShow();
            } else {
                listener.onStop();
            }
        }
        highlighted = flag;
    }

    public final boolean isSelected() {
        return highlighted;
    }

    public final void onEvent(int keyCode) {
    }
}
