package unnamed;

/**
 * A widget that can take the screen's focus (selected) and be activated.
 */
public interface Focusable {

    void setSelected(boolean selected);

    boolean isSelected();

    /**
     * Kept apart from setSelected: focus and activation are separate calls.
     */
    void setActive(boolean active);
}
