/*
 * Paints single widgets onto a fresh 240x320 image and reads single pixels back, and drives the
 * cycle option, the label and the viewport directly to check their state. The tooltip test probes
 * just inside the bubble, which it sizes as the text width plus 10. The cycle option test records
 * the listener's calls in order. The label test compares a strip from the first paint with one
 * from the fifth. The viewport test checks the upper limit on modes and how scale, offset and
 * angle change transformed points.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.rennolix.efw.manager.ManagerListener;
import com.rennolix.efw.manager.Transition;

/**
 * The tooltip and cycle-option widgets, and the viewport with its point transform.
 */
public class WidgetsTest {

    @BeforeClass
    public static void startHost() {
        org.microemu.app.Headless.main(new String[0]);
    }

    /**
     * Starts from a white background, so any pixel the widget leaves untouched reads 0xFFFFFF; the
     * alpha byte is masked off before the pixel is compared.
     */
    private static int colourAt(Widget widget, int x, int y) {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 240, 320);
        widget.paint(g);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void aSelectedTooltipShowsItsBubbleTowardsTheMiddleOfTheScreen() {
        Tooltip tip = new Tooltip("tip");
        tip.setSize(40, 20);
        tip.setText("Jump");
        int bubble = TextWriter.getInstance().measureWidth("Jump") + 10;
        tip.setPosition(10, 10);
        // The probe lies 3 pixels in from the bubble's right edge and 12 below the tooltip's
        // bottom edge, which is at 10 + 20.
        assertEquals("hidden until selected", 0xFFFFFF, colourAt(tip, 10 + bubble - 3, 10 + 20 + 8 + 4));
        tip.setSelected(true);
        assertEquals("below in the top half", 0x000000, colourAt(tip, 10 + bubble - 3, 10 + 20 + 8 + 4));
        // At (190,250) the tooltip sits in the bottom-right part of the screen. The probe moves 12
        // above its top edge and 3 pixels right of the left edge of a bubble whose right edge
        // lines up with the tooltip's at 230.
        tip.setPosition(190, 250);
        assertEquals("above, right-aligned, in the bottom right", 0x000000, colourAt(tip, 190 + 40 - bubble + 3, 250 - 8 - 4));
    }

    @Test
    public void aCycleOptionStepsThroughItsOptionsOnEachActivation() {
        final StringBuffer told = new StringBuffer();
        CycleOption option = new CycleOption("difficulty");
        option.setOptions(new String[]{"easy", "hard"}, true);
        option.setTextKey("level", true);
        option.setListener(new ManagerListener() {
            public void onStart() {
                told.append("start ");
            }

            public void onCommand(int type, Transition command) {
                told.append(type).append(' ');
            }

            public void onPause() {
            }

            public void onResume() {
            }

            public void onStop() {
            }

            public void onShow() {
            }

            public void onHide() {
            }
        });
        // The shown text is the key, a space, then the current option.
        assertEquals("level easy", option.text);
        option.setActive(true);
        assertEquals("level hard", option.text);
        option.setActive(true);
        assertEquals("level easy", option.text);
        // Each activation calls onStart and then onCommand: type 1 on the step to hard, type 0 on
        // the wrap back to easy.
        assertEquals("start 1 start 0 ", told.toString());
    }

    @Test
    public void anAutoScrollingLabelLowOnTheScreenMovesItsTextUp() {
        // One line height serves as the unit of the label's height and as its scroll step.
        int line = TextWriter.getInstance().measureHeight("a");
        Label label = new Label("story", "one two three four five six");
        label.setSize(30, 2 * line);
        // Placing it at y 200 puts the label low on the 320-high image.
        label.setPosition(0, 200);
        label.setScrollStep(line);
        Image image = Image.createImage(240, 320);
        int[] first = new int[30 * 2 * line];
        int[] fifth = new int[first.length];
        for (int paint = 1; paint <= 5; paint++) {
            label.paint(image.getGraphics());
            // Only the first and fifth paints are kept: a strip 30 pixels wide and two lines high,
            // read from y 200 with a scan length of 30.
            image.getRGB(paint == 1 ? first : fifth, 0, 30, 0, 200, 30, 2 * line);
        }
        // the fifth paint moves the text up a line
        assertFalse(java.util.Arrays.equals(first, fifth));
    }

    @Test
    public void aViewportTakesModesUpTo11AndItsTransformTurnsPoints() {
        Viewport viewport = new Viewport();
        // Mode 11 is the highest accepted; setting mode 12 throws and leaves the mode at 11.
        viewport.setMode(11);
        try {
            viewport.setMode(12);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(11, viewport.mode);
        }
        PointTransform transform = new PointTransform();
        viewport.setTransform(transform);
        transform.setScale(10, 10);
        transform.setOffset(100, 100);
        assertEquals(110, transform.transformX(0), 1);
        assertEquals(90, transform.transformY(90), 1);
        transform.setAngle(90);
        // Once the angle is set to 90, x 0 maps to 100, the offset, instead of the 110 it gave
        // before.
        assertEquals(100, transform.transformX(0), 1);
    }
}
