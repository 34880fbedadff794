package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {

    /**
     * The id that switches and traps name their targets by.
     */
    int getId();
    
    /**
     * Draws this object's image to the screen.
     * @param g the graphics object
     */
    void paint(Graphics g);
    
    /**
     * Updates this object.
     */
    void update();
    
}
