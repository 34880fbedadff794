package unnamed;

import java.util.Vector;

/**
 * The entities of the level being played.
 */
public final class EntityList {

    private Vector entities = new Vector();

    public final void add(Drawable entity) {
        entities.addElement(entity);
    }

    public final Drawable get(int index) {
        // An index outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException. The cast holds
        // because add only takes Drawables.
        return (Drawable) entities.elementAt(index);
    }

    public final int size() {
        return entities.size();
    }

    public final boolean isEmpty() {
        return entities.isEmpty();
    }

    public final void clear() {
        entities.removeAllElements();
    }

    /**
     * Returns the entity whose getId() is id, or null when there is none.
     */
    public final Drawable getById(int id) {
        // When several entities share an id, the earliest added one is returned.
        for (int i = 0; i < entities.size(); i++) {
            if (get(i).getId() == id) {
                return get(i);
            }
        }
        return null;
    }
}
