package unnamed;

import java.util.Vector;

/**
 * Holds the elements that belong to the current level, so a level change drops them all.
 */
public final class ElementRegistry {

    /**
     * One registry is shared by the whole game.
     */
    private static final ElementRegistry instance = new ElementRegistry();

    private Vector elements = new Vector();

    private ElementRegistry() {
    }

    public static ElementRegistry getInstance() {
        return instance;
    }

    /**
     * No duplicate check is made, so registering twice stores the element twice.
     */
    public final void register(Object element) {
        elements.addElement(element);
    }

    public final void clear() {
        elements.removeAllElements();
    }
}
