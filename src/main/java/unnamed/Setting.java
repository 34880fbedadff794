/*
 * Immutable key and value pair handed to SessionData.save, which stores the value under the key.
 */
package unnamed;

/**
 * One stored key and value.
 */
public final class Setting {

    private final String key;

    private final String value;

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
