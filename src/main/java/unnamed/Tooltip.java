/*
 * A text widget that, while selected, draws a rounded box holding its text and an arrow pointing
 * at the widget. layoutBubble recomputes the box's size and place whenever the text or position
 * changes, after the superclass has stored the new value. paint works in coordinates relative to
 * the widget after translating to its origin. Both methods save and restore the TextWriter
 * settings around switching to writer type 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Tooltip extends TextWidget {
	private int tipX;
	private int tipY;
	private int boxWidth;
	private int boxHeight;
	private boolean above;
	private int arrowX;
	
	public Tooltip(String text) {
		super(text);
	}
	
	public final void setPosition(int x, int y) {
		super.setPosition(x,y);
		this.layoutBubble();
	}
	
	public final void setText(String text) {
		super.setText(text);
		this.layoutBubble();
	}

	

	public final void paint(Graphics graphics) {
		this.saveClip(graphics);
		graphics.translate(x, y);

		if (background != null)
			background.render(graphics);
		if (foreground != null)
			foreground.render(graphics);
		if (selected) {
			graphics.setColor(0xff0000);
			graphics.drawRect(0, 0, width - 1, height - 1);
			
			TextWriter.getInstance().saveSettings();
			TextWriter.getInstance().setWriterType(2);
			graphics.setColor(0x000000);
			graphics.fillRoundRect(tipX, tipY, boxWidth, boxHeight, 8, 8);
			graphics.setColor(0xffffff);
			graphics.drawRoundRect(tipX, tipY, boxWidth, boxHeight, 8, 8);
			graphics.setColor(0x000000);
			// The arrow's tip touches the widget's top edge (0) or bottom edge (height), and its
			// base lies 8 to 9 pixels outside, where the box starts.
			graphics.fillTriangle(arrowX, above ? -9 : height + 8, arrowX + 8, above ? -9 : height + 8, arrowX + 4, above ? 0 : height);
			graphics.setColor(0xffffff);
			graphics.drawLine(arrowX + 4, above ? 0 : height, arrowX, above ? -8 : height + 8);
			graphics.drawLine(arrowX + 4, above ? 0 : height, arrowX + 8, above ? -8 : height + 8);
			graphics.setColor(0xffffff);
			TextWriter.getInstance().draw(graphics, text, tipX + 5, tipY + 1);
			TextWriter.getInstance().loadSettings();
		}

		graphics.translate(-x, -y);
		this.restoreClip(graphics);
	}

	private void layoutBubble() {
		if(text == null)
			return;
		
		TextWriter.getInstance().saveSettings();
		TextWriter.getInstance().setWriterType(2);
		// The 10 extra pixels match the 5-pixel text inset used in paint.
		boxWidth = TextWriter.getInstance().measureWidth(text) + 10;
		boxHeight = TextWriter.getInstance().measureHeight(text);
		// The box aligns with the widget's left or right edge depending on which half of the
		// screen x falls in, and it goes below or above depending on y. With width 60 and a
		// 90-wide box on the right half, tipX is -30 and arrowX is 44.
		if (x < Config.getInstance().getWidth() / 2) {
			tipX = 0;
			arrowX = 8;
		} else {
			tipX = width - boxWidth;
			arrowX = width - 16;
		}
		if (y < Config.getInstance().getHeight() / 2) {
			tipY = height + 8;
			above = false;
		} else {
			tipY = -boxHeight - 8;
			above = true;
		}
		TextWriter.getInstance().loadSettings();
	}	
}
