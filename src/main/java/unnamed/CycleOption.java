/*
 * A menu widget that shows a label followed by the current choice and moves to the next choice
 * each time it is activated. The choices are either text options translated from string keys or a
 * set of sprite children. setOptions must run before setText, setIndex or setTextKey, because the
 * shown text indexes options. When children are present, activation cycles through them and sets
 * selectedImage instead of the text.
 */
package unnamed;

public final class CycleOption extends TextWidget {

    private String[] options;
    private String[] rawOptions;
    private String label;
    private String value;
    private int index;
    private TiledSprite[] children;

    public CycleOption(String id) {
        super(id);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
        this.setText(label);
    }

    public final String getValue() {
        return value;
    }

    /**
     * Builds the shown text: for example, label "Sound" with options {On, Off} at index 1 gives
     * "Sound Off".
     */
    public final void setText(String label) {
        this.label = label;
        super.setText(this.label + " " + options[index]);
    }

    public final void setTextKey(String value, boolean sub) {
        this.value = value;
        String str = Strings.get(this.value);
        this.setText(str);
    }

    public final String[] getOptions() {
        return options;
    }

    /**
     * Each raw key is kept and also translated through Strings, so getRawOptions and getOptions
     * return the same choices in key and display form.
     */
    public final void setOptions(String[] options, boolean sub) {
        rawOptions = options;
        String[] tmp = new String[rawOptions.length];
        for (int i = 0; i < options.length; i++) {
            tmp[i] = Strings.get(rawOptions[i]);
        }
        this.options = tmp;
        setText(label);
    }

    public final TiledSprite[] getChildren() {
        return children;
    }

    public final void setChildren(TiledSprite[] children) {
        this.children = children;
    }

    public final String[] getRawOptions() {
        return rawOptions;
    }

    /**
     * Every call advances the choice, whatever the flag: for example, with 3 options index 2 wraps
     * to 0, and the listener receives the new index.
     */
    public final void setActive(boolean active) {
        super.setActive(active);
        if (children == null) {
            index = ++index % options.length;
            setText(label);
            if (listener != null) {
                listener.onCommand(index, null);
            }
        } else {
            index = ++index % children.length;
            selectedImage = children[index];
            if (listener != null) {
                listener.onCommand(index, null);
            }
        }
    }
}
