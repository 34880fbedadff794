package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {

    /**
     * Kind code used by callers to tell drawable objects apart.
     */
    int getType();
    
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
