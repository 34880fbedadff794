package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennolix.efw.manager.ManagerListener;

/**
 * A named screen of widgets. Focusable widgets are laid out one under the other by the screen's
 * layout and scroll inside its bounds; the others stay where they were put. Widgets are painted
 * from the last added to the first, lower layers first. The current widget is the selected one;
 * fire, or a tap released on it, activates it.
 */
public class BaseScreen implements Named {

    private final String name;

    protected int screenWidth;

    protected int screenHeight;

    Vector widgets = new Vector();

    private Vector placed = new Vector();

    private Layout layout;

    /**
     * y of the next laid-out widget; it returns to layout.y on setLayout and reset.
     */
    private int nextTop;

    private int current;

    private int maxLayer;

    private boolean active;

    private boolean entered;

    private boolean navDown;

    private int navX = -1;

    private int navY;

    ManagerListener listener;

    Timer timer;

    long delay;

    public BaseScreen() {
        this("game");
    }

    public BaseScreen(String name) {
        this.name = name;
        screenWidth = Config.getInstance().getWidth();
        screenHeight = Config.getInstance().getHeight();
        layout = new Layout();
        // The default bounds are the full width and the middle half of the height. For a 240 by
        // 320 screen that gives y 80 and height 160.
        layout.setBounds(0, screenHeight / 4, screenWidth, screenHeight / 2);
        nextTop = layout.y;
    }

    public final String getName() {
        return name;
    }

    /**
     * Widgets already placed keep their positions, so a layout set after adding them only affects
     * later widgets.
     */
    public final void setLayout(Layout layout) {
        this.layout = layout;
        nextTop = layout.y;
    }

    public final void setListener(ManagerListener listener) {
        this.listener = listener;
    }

    public final void add(Widget widget) {
        widgets.addElement(widget);
        // maxLayer bounds the paint loop, which starts at 0. A widget on a negative layer is never
        // painted.
        if (widget.layer > maxLayer) {
            maxLayer = widget.layer;
        }
        // Only focusable widgets are laid out and scrolled; the others keep the position they were
        // given.
        if (widget.focusable) {
            nextTop = layout.place(widget, nextTop);
            placed.addElement(widget);
        }
    }

    public final void addWidget(Widget widget) {
        add(widget);
    }

    public final Widget getWidget(String widgetName) {
        for (int i = 0; i < widgets.size(); i++) {
            if (((Widget) widgets.elementAt(i)).getName().equals(widgetName)) {
                return (Widget) widgets.elementAt(i);
            }
        }
        return null;
    }

    public final void reset() {
        widgets.removeAllElements();
        placed.removeAllElements();
        nextTop = layout.y;
        current = 0;
        // The nav arrow, the listener and the active and entered flags survive a reset.
        maxLayer = 0;
    }

    /**
     * An arrow drawn at x, y; a tap on it scrolls the list down (or up).
     */
    public final void addNavButton(boolean down, int x, int y) {
        navDown = down;
        navX = x;
        navY = y;
    }

    public final void setActive(boolean active) {
        this.active = active;
        if (active) {
            // enter(true) comes only on the first activation. Deactivating calls nothing.
            enter(!entered);
            entered = true;
        }
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Called each time the screen is made active.
     */
    public void enter(boolean firstTime) {
    }

    /**
     * Moves the selection to the widget at index.
     */
    public final void setCurrent(int index) {
        // An index out of range clears the old selection and selects nothing.
        if (current < widgets.size() && current != index && widgets.elementAt(current) instanceof Focusable) {
            ((Focusable) widgets.elementAt(current)).setSelected(false);
        }
        current = index;
        if (current < widgets.size() && widgets.elementAt(current) instanceof Focusable) {
            ((Focusable) widgets.elementAt(current)).setSelected(true);
        }
    }

    public final void scrollUp() {
        scroll(1);
    }

    public final void scrollDown() {
        scroll(-1);
    }

    // moves the laid-out widgets one row, as far as the first or last one reaches the bounds
    private void scroll(int rows) {
        if (placed.isEmpty()) {
            return;
        }
        Widget first = (Widget) placed.firstElement();
        Widget last = (Widget) placed.lastElement();
        // A row is the first widget's height plus the gap. Rows of other heights scroll by that
        // same step.
        int step = rows * (first.height + Layout.GAP);
        // Scrolling up (rows 1) stops once the first widget is at or below the top. Scrolling down
        // stops once the last widget's bottom is inside the bounds.
        if (rows > 0 && first.y >= layout.y || rows < 0 && last.y + last.height <= layout.y + layout.height) {
            return;
        }
        for (int i = 0; i < placed.size(); i++) {
            ((Widget) placed.elementAt(i)).move(0, step);
        }
    }

    // a laid-out widget shows only while it is wholly inside the layout bounds
    private boolean shown(Widget w) {
        // Widgets that are not laid out always count as shown. A laid-out row that is partly
        // clipped is hidden rather than drawn cut off.
        return !placed.contains(w) || w.y >= layout.y && w.y + w.height <= layout.y + layout.height;
    }

    private boolean canFocus(int index) {
        Widget w = (Widget) widgets.elementAt(index);
        return w instanceof Focusable && w.focusable && w.enabled && w.visible;
    }

    private boolean hit(Widget w, int x, int y) {
        return x >= w.x && x < w.x + w.width && y >= w.y && y < w.y + w.height && shown(w);
    }

    /**
     * Selects the next focusable widget up or down the list, scrolling it into view.
     */
    private void moveFocus(int direction) {
        // No wrap-around: at either end the selection stays put. Widgets that cannot take focus
        // are skipped.
        for (int i = current + direction; i >= 0 && i < widgets.size(); i += direction) {
            if (canFocus(i)) {
                setCurrent(i);
                Widget w = (Widget) widgets.elementAt(i);
                // Capped at one scroll per laid-out widget, so a widget that can never fit cannot
                // loop forever.
                for (int n = 0; !shown(w) && n < placed.size(); n++) {
                    scroll(-direction);
                }
                return;
            }
        }
    }

    private void activateCurrent() {
        if (current < widgets.size() && canFocus(current)) {
            ((Focusable) widgets.elementAt(current)).setActive(true);
        }
    }

    public void update() {
    }

    public void paint(Graphics g) {
        for (int layer = 0; layer <= maxLayer; layer++) {
            // Within a layer, earlier-added widgets are painted last and so end up on top.
            for (int i = widgets.size() - 1; i >= 0; i--) {
                Widget w = (Widget) widgets.elementAt(i);
                if (w.layer == layer && shown(w)) {
                    w.paint(g);
                }
            }
        }
        // The arrow is drawn over all widgets, and only once its image is loaded; navX -1 means
        // there is no arrow.
        if (navX >= 0 && ImageCache.getInstance().getImage(navImage()) != null) {
            g.drawImage(ImageCache.getInstance().getImage(navImage()), navX, navY, 0);
        }
    }

    private String navImage() {
        return navDown ? "/res/framework/images/arrow-down.png" : "/res/framework/images/arrow-up.png";
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case 202:
            case 221:
                moveFocus(-1);
                break;
            case 208:
            case 222:
                moveFocus(1);
                break;
            case 205:
            case 225:
                activateCurrent();
                break;
        }
    }

    public void pointerPressed(int x, int y) {
        handlePointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        handlePointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
    }

    /**
     * A tap on the nav arrow scrolls; a tap on a focusable widget selects it.
     */
    public void handlePointerPressed(int x, int y) {
        Image nav = navX >= 0 ? ImageCache.getInstance().getImage(navImage()) : null;
        // The arrow takes the tap before any widget under it.
        if (nav != null && x >= navX && x < navX + nav.getWidth() && y >= navY && y < navY + nav.getHeight()) {
            scroll(navDown ? -1 : 1);
            return;
        }
        // The earliest-added match wins. Within one layer, that is the widget painted on top.
        for (int i = 0; i < widgets.size(); i++) {
            if (canFocus(i) && hit((Widget) widgets.elementAt(i), x, y)) {
                setCurrent(i);
                return;
            }
        }
    }

    /**
     * Releasing on the selected widget activates it.
     */
    public void handlePointerReleased(int x, int y) {
        // Releasing elsewhere, or on a widget scrolled out of view, does nothing. A widget
        // selected by keys is activated by a release alone.
        if (current < widgets.size() && hit((Widget) widgets.elementAt(current), x, y)) {
            activateCurrent();
        }
    }
}
