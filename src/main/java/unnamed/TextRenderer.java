/*
 * Draws and measures strings from a bitmap font. Each character is used as a one-character String
 * key into the font's glyph table. The current orientation comes from the TextWriter singleton and
 * decides whether characters advance along x or y and from which end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class TextRenderer {
	private static final TextRenderer instance = new TextRenderer();

	/**
	 * The glyph table is keyed by String, so each char is cut out as its own string. An empty
	 * input gives an empty array, so nothing is drawn and the size is 0.
	 */
	private static String[] splitChars(String substring) {
		String[] chars = new String[substring.length()];
		for (int i = 0; i < substring.length(); i++) {
			chars[i] = substring.substring(i, i + 1);
		}
		return chars;
	}

	final void drawText(Graphics g, String substring, int x, int y, int len, FontTable font) {
		String[] chars = splitChars(substring);
		int offset = 0;

		for (int i = 0; i < chars.length; i++) {
			int[] rect = (int[]) font.getGlyphs().get(chars[i]);
			// A character with no glyph falls back to the "?" entry, so the font must define "?".
			if (rect == null) {
				rect = (int[]) font.getGlyphs().get("?");
			}

			int x2 = x;
			int y2 = y;

			switch (TextWriter.getInstance().getOrientation()) {

			case Sprite.TRANS_NONE:
				x2 = x + offset;
				offset += rect[2];
				break;

			// Characters are placed from the far end. If the total width were 14 with widths 8 and
			// 6, the first char lands at x+6 and the second at x+0, so the text runs right to
			// left.
			case Sprite.TRANS_ROT180:
				offset += rect[2];
				x2 = x + (TextWriter.getInstance().measureWidth(substring)
						- offset);
				break;

			case Sprite.TRANS_ROT90:
				y2 = y + offset;
				offset += rect[2];
				break;

			case Sprite.TRANS_ROT270:
				offset += rect[2];
				y2 = y + (TextWriter.getInstance().measureHeight(substring)
						- offset);
				break;

			// Any other orientation leaves every character at (x, y), and measure adds nothing for
			// it.
			default:
				break;
			}

			// The font image is loaded into the cache on first use, so no separate preload step is
			// needed.
			if (ImageCache.getInstance().getImage(font.getImagePath()) == null) {
				ImageCache.getInstance().loadImage(font.getImagePath());
			}

			g.drawRegion(
					ImageCache.getInstance().getImage(font.getImagePath()),
					rect[0], rect[1], rect[2], rect[3],
					TextWriter.getInstance().getOrientation(), x2, y2, 0);
		}
	}

	/**
	 * Along the text direction the glyph widths are summed; across it, the tallest glyph height is
	 * taken. Rotating by 90 or 270 swaps which of the two becomes width and which becomes height.
	 */
	private int measure(String substring, FontTable font, boolean isWidth) {
		String[] chars = splitChars(substring);

		int size = 0;

		for (int i = 0; i < chars.length; i++) {
			int[] rect = (int[]) font.getGlyphs().get(chars[i]);
			if (rect == null) {
				rect = (int[]) font.getGlyphs().get("?");
			}

			switch (TextWriter.getInstance().getOrientation()) {

			case Sprite.TRANS_NONE:
			case Sprite.TRANS_ROT180:
				if (isWidth) {
					size += rect[2];
				} else {
					if (rect[3] > size) {
						size = rect[3];
					}
				}
				break;

			case Sprite.TRANS_ROT90:
			case Sprite.TRANS_ROT270:
				if (isWidth) {
					if (rect[3] > size) {
						size = rect[3];
					}
				} else {
					size += rect[2];
				}
				break;

			default:
				break;
			}
		}

		return size;
	}

	final int getWidth(String substring, FontTable font) {
		return measure(substring, font, true);
	}

	final int getHeight(String substring, FontTable font) {
		return measure(substring, font, false);
	}

	public static TextRenderer getInstance() {
		return instance;
	}

}
