/*
 * Builds a 32x32 jump pad that sets the vertical speed of bodies touching it and plays a
 * four-frame spring animation. onCollide applies the push and arms the animation; update then
 * steps the frames until they wrap back to rest.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cannon extends DefaultState implements Drawable {
    private Image[] frames;
    private boolean triggered;
    private int frame;
    private int size;
    private int timer;
    private int push;
    private int id;
    
    public Cannon(World w, int x, int y, int intensity, int id) {
        try {
           this.push = intensity;
           size = 32;
           this.id = id;
           frame = 0;
           triggered = false;
           timer = 0;
           frames = new Image[4];
           for (int i = 0; i < frames.length; i++)
               frames[i] = ImageCache.getInstance().getImage(new StringBuffer().append("/res/game/images/objects/jumper").append(i).append(".png").toString());
           Vec2[] l = FixedPointMath.rectCorners(32, size);
           enter(w, new Polygon(l, false), 512, 0);
           place(new Vec2(x + 16, y + (size >> 1)).scaleUp(), 0);
        } catch (GameException e) {
            e.printStackTrace();
        }
    }
    
    public int getId() {
		return id;
	}
    
    public void paint(Graphics g) {
        g.drawImage(frames[frame], this.getPositionCopy().x - 16, this.getPositionCopy().y - 16, 0);
    }
    
    protected void onCollide(GameObject other, int[][] contacts) {
           if (contacts == null) {
               return;
           }
           for (int i = 0; i < contacts.length; i++) {
               if (contacts[i] == null) {
                   continue;
               }
               // A contact 16 pixels below the centre lies on the pad's bottom edge and is
               // ignored. Any other contact sets the body's vertical speed to -push while keeping
               // its horizontal speed, and the first such contact ends the scan.
               if (FixedPointMath.toWholeUnits(contacts[i][1] - this.getPosition().y) != (size >> 1)) {
            	   other.getVelocity().set(other.getVelocity().x, -push);
                   Player.state = 1;
                   triggered = true;
                   return;
               }
           }
       }
    
    public void update() {
    	if (triggered) {
    		// The counter runs even at rest, so the first frame step may come on any of the next
    		// four updates. Each later step comes four updates apart, and after frame 3 the pad
    		// returns to frame 0.
    		if (timer % 4 == 0) {
    			if (frame < 3) {
    				frame++;
    			} else {
    				frame = 0;
    				triggered = false;
    				timer = 0;
    			} 
    		}
    	} 
    	timer++;
    }
}
