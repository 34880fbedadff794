/*
 * Texts loaded lazily: the first get reads the whole resource, splits it on newlines and stores
 * each line's key and value, and later calls look up keys only. A key is everything before the
 * first '=', and the value is everything after it, trimmed. Lines with no '=', or with '=' as the
 * first character, are skipped.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The game's texts by key, read once from a key=value resource, one pair a line.
 */
public final class Strings {

    private static final String RESOURCE = "/res/strings.txt";

    private static Hashtable texts;

    private Strings() {
    }

    /**
     * A key with no text stands for itself.
     */
    public static synchronized String get(String key) {
        if (texts == null) {
            texts = new Hashtable();
            load();
        }
        String text = (String) texts.get(key);
        return text == null ? key : text;
    }

    private static void load() {
        StringBuffer sb = new StringBuffer();
        try {
            InputStream in = Strings.class.getResourceAsStream(RESOURCE);
            int c;
            while ((c = in.read()) != -1) {
                // Each byte becomes one char, so the resource is read as one byte per character.
                sb.append((char) c);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String[] lines = com.rennolix.efw.manager.StringUtil.split(sb.toString(), "\n");
        for (int i = 0; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq > 0) {
                // Only the value is trimmed, which also removes a trailing \r. For the line
                // "menu.start = Play" the key is "menu.start " with its space and the value is
                // "Play". A later line with the same key overwrites the earlier one.
                texts.put(lines[i].substring(0, eq), lines[i].substring(eq + 1).trim());
            }
        }
    }
}
