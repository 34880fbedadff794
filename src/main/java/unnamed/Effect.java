/*
 * Holds the settings of a visual effect bound to a screen, a widget or a Graphics context. The
 * setters only store visibility, timing and repeat values, and update() does nothing here.
 * blendColor is a static helper that mixes two RGB colours.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Effect {
    String name;
    
    Widget widget;
    GameScreen screen;
    Graphics graphics;
    int[] params;
    
    boolean visible;
    int[] data;
    int repeat;
    
    int type;
    
    int startTime;
    int endTime;
    int repeatGap;
    
    String key;
    
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public final void setRepeatGap(int repeatGap) {
        this.repeatGap = repeatGap;
    }
    
    public final void setRepeat(int repeat) {
        this.repeat = repeat;        
    }
    
    public final void setTimes(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    
    public Effect(String name, GameScreen screen, int type, int[] params) {
        this.name = name;
        this.screen = screen;
        this.type = type;
        this.params = params;
        visible = true;
        // Cache key under which the screen's current image is stored for types 3, 4 and 7.
        key = "original" + screen.getImageName();
        switch (type) {
            case 0:
                // For type 0 the params array itself becomes data, without a copy, and is handed
                // to the screen as its sequence.
                this.data = params;
                // backup starting values
                screen.setSequence(data);
                break;
            case 3:
            case 4:
            case 7:
                // backup original image
                ImageCache.getInstance().putImage(key, ImageCache.getInstance().getImage(screen.getImageName()));
                break;
        }
    }
    
    public Effect(String name, Widget widget, int type, int[] params) {
        this.name = name;
        this.widget = widget;
        this.type = type;
        this.params = params;
        visible = true;
    }
    
    public Effect(String name, Graphics g, int type, int[] params) {
        this.name = name;
        this.graphics = g;
        this.type = type;
        this.params = params;
        visible = true;
    }
    
    public void update() {
        
    }
    
    private Effect() {
        
    }
    
    /**
     * Weighted per-channel average of the red, green and blue bytes, with at/max weight on colorA;
     * alpha is dropped. Example: 0xFF0000 with 0x0000FF, at 1, max 2 gives 0x7F007F.
     */
    public static int blendColor(int colorA, int colorB, int at, int max) {
        int result;
        result = ((((colorA >> 16) & 0xFF) * at+ ((colorB >> 16) & 0xFF) * (max - at)) / max) << 16;
        result |= ((((colorA >> 8) & 0xFF) * at+ ((colorB >> 8) & 0xFF) * (max - at)) / max) << 8;
        result |= (((colorA  & 0xFF) * at+ (colorB  & 0xFF) * (max - at)) / max);
        return result;
    }
    
    
    
}
