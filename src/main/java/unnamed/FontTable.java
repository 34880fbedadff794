/*
 * Builds a glyph table for a bitmap font from a text resource of pipe-separated lines, mapping
 * each character string to its rectangle in a font image. The constructor loads the table at once,
 * and getGlyphs exposes the Hashtable that text drawing looks characters up in.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

public final class FontTable {
	private String resourcePath;
	private String imagePath;
	private Hashtable glyphs;
	private String name;

	public FontTable(String name, String imagePath, String src) {
		this.glyphs = new Hashtable();
		this.name = name;
		this.imagePath = imagePath;
		resourcePath = src;
		load();
	}

	/**
	 * Reads the whole resource in chunks into one buffer before parsing. Any exception while
	 * reading is printed, and parsing then goes ahead on whatever text was collected.
	 */
	private void load() {
		StringBuffer sb = new StringBuffer();

		try {
			InputStream fontStream = this.getClass().getResourceAsStream(
					resourcePath);
			int octetsLus = 0;
			byte[] buffer = new byte[50000];
			while ((octetsLus = fontStream.read(buffer)) != -1	) {
				sb.append(new String(buffer, 0, octetsLus));
			}
			fontStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Trimming removes a trailing newline, and appending exactly one newline ends the last
		// line, so the loop handles every line once, the final one included.
		String remaining = sb.toString().trim();

		remaining += "\n";

		// each line: letter|x|y|width|height|
		while (remaining.indexOf('\n') != -1) {
			String line = remaining.substring(0, remaining.indexOf('\n'));
			remaining = remaining.substring(remaining.indexOf('\n') + 1);

			// Each field is read up to the next '|', so a line needs a '|' after the height too.
			// Example: "A|0|0|8|12|" stores key "A" with {0, 0, 8, 12}.
			String letter = line.substring(0, line.indexOf('|'));
			line = line.substring(line.indexOf('|') + 1);
			int x = Integer.parseInt(line.substring(0, line.indexOf('|')));
			line = line.substring(line.indexOf('|') + 1);
			int y = Integer.parseInt(line.substring(0, line.indexOf('|')));
			line = line.substring(line.indexOf('|') + 1);
			int width = Integer.parseInt(line.substring(0, line.indexOf('|')));
			line = line.substring(line.indexOf('|') + 1);
			int height = Integer.parseInt(line.substring(0, line.indexOf('|')));

			if (letter.length() > 1) {
				letter = unescape(letter);
			}
                    
			// The value order x, y, width, height is the order the renderer reads as rect[0..3]. A
			// repeated letter replaces the earlier entry.
			glyphs.put(letter, new int[] { x, y, width, height });
		}
	}

	public Hashtable getGlyphs() {
		return glyphs;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getName() {
		return name;
	}
	
	private static String unescape(String s) {
		int len = s.length();
		StringBuffer b = new StringBuffer(len);
		int i = 0;

		while (i < len) {
			char c = s.charAt(i++);

			if (c == '\\') {
				c = s.charAt(i++);

				if (c == 'u') {
					int value = 0;
					for (int j = 0; j < 4; j++) {
						int d;
						char cc = s.charAt(i++);

						switch (cc) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							d = (cc - '0');
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							d = (10 + (cc - 'a'));
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							d = (10 + (cc - 'A'));
							break;
						default:
							return "?";
						}
						value = (value << 4) + d;
					}

					b.append((char) value);
				} else {
					if (c == 't') {
						c = '\t';
					} else if (c == 'r') {
						c = '\r';
					} else if (c == 'n') {
						c = '\n';
					} else if (c == 'f') {
						c = '\f';
					}

					b.append(c);
				}
			} else {
				b.append(c);
			}
		}

		return b.toString();
	}
}
