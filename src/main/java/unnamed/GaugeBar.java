/*
 * Paints a bar that highlights one horizontal band out of segmentCount equal bands. The band is
 * drawn either in borderColor or as a left-to-right blend from borderColor to gradientColor, over
 * an optional background and under optional rounded borders. segmentCount must be non-zero before
 * paint, since each band edge divides by it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class GaugeBar extends Widget {

    private int segmentCount;
    private int segmentIndex;
    private int gradientColor;

    GaugeBar(String id) {
        super(id);
        segmentIndex = 0;
        // Copies borderColor as it is at construction; paint takes the solid path only while this
        // is 0.
        gradientColor = borderColor;
    }

    public final void paint(Graphics graphics) {
        if (!enabled) {
            return;
        }
        // A backColor of 0 means the default light grey and -1 means no fill; any other value is
        // used as the colour.
        if (backColor == 0) {
            graphics.setColor(240, 240, 240);
            graphics.fillRect(x, y, width, height);
        } else if (backColor != 0 && backColor != -1) {
            graphics.setColor(backColor);
            graphics.fillRect(x, y, width, height);
        }
        if (gradientColor == 0) {
            if (borderColor == 0) {
                graphics.setColor(240, 240, 240);
                // Band edges come from integer division: height 100, segmentCount 4 and
                // segmentIndex 1 span 25 to 50, so bands tile without gaps even when height is not
                // a multiple.
                graphics.fillRect(x, y + segmentIndex * height / segmentCount, width, (segmentIndex + 1) * height / segmentCount - segmentIndex * height / segmentCount);
            } else if (borderColor != -1) {
                graphics.setColor(borderColor);
                graphics.fillRect(x, y + segmentIndex * height / segmentCount, width, (segmentIndex + 1) * height / segmentCount - segmentIndex * height / segmentCount);
            }
        } else {
            // horizontal blend from borderColor to gradientColor across the bar
            for (int i = width - 1; i >= 0; i--) {
                // Columns run from x to x + width - 1 with weight 1 to width: width 10 gives 1/10
                // at the left edge and 10/10 at the right.
                int blend = Effect.blendColor(borderColor, gradientColor, width - i, width);
                graphics.setColor(blend);
                graphics.drawLine(x + width - 1 - i, y + segmentIndex * height / segmentCount, x + width - 1 - i, y + (segmentIndex + 1) * height / segmentCount);
            }
        }
        if (borderWidth != 0 && focusColor != -1) {
            graphics.setColor(focusColor);
            for (int bw = 0; bw < borderWidth; bw++) {
                graphics.drawRoundRect(bw + x, bw + y, width - bw * 2 - 1, height - bw * 2 - 1, 4, 4);
            }
        }
    }

    public final int getSegmentCount() {
        return segmentCount;
    }

    final void setSegmentCount(int i) {
        segmentCount = i;
    }

    public final int getSegmentIndex() {
        return segmentIndex;
    }

    final void setSegmentIndex(int i) {
        segmentIndex = i;
    }

    /**
     * Sets a fixed non-zero gradient end colour, so from then on paint draws the blend.
     */
    public final void resetGradient(int i) {
        gradientColor = 13158600;
    }
}
