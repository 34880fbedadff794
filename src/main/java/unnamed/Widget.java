/*
 * Base for named screen widgets, holding the position, size, colours, two sprites and a listener
 * that subclasses read directly. A non-empty name is required, and colour fields use -1 for none.
 * With autoSize on, setting either sprite resizes the widget to the larger of the two sprites in
 * each dimension. saveClip and restoreClip bracket a subclass's painting and keep the clip, colour
 * and stroke style in instance fields, so each saveClip must be matched by restoreClip before the
 * next one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
	String name;
    int height;
    int width;
    int x;
    int y;
    
    boolean enabled;
    boolean visible;
    boolean focusable;
    boolean autoSize;
    
    int focusColor;
    int backColor;
    int borderColor;
    int borderWidth;
    int layer;
    
    TiledSprite background;
    TiledSprite foreground;
    
    private int savedClipX, savedClipY;
    private int savedClipWidth, savedClipHeight;
    
    protected int clipX, clipY, clipWidth, clipHeight;
    protected boolean clipSet;
    
    private int savedColor;
    private int savedStrokeStyle;
    
    com.rennolix.efw.manager.ManagerListener listener;
    
	public Widget(String name){
		// A null name throws NullPointerException and an empty name throws
		// IllegalArgumentException, before any field is set.
		if (name == null)
        {
            throw new NullPointerException();
        }
		if (name.equals(""))
        {
            throw new IllegalArgumentException();
        }
        this.name = name;
        this.enabled = true;
        this.visible = true;
        this.focusable = true;
        this.autoSize = true;
        
        // Defaults are enabled, visible, focusable and auto-sized, 100 by 20, with a one-pixel
        // border and no colours.
        this.borderWidth = 1;
        this.focusColor = -1;
        this.backColor = -1;
        this.borderColor = -1;
        
        this.width = 100;
        this.height = 20;
	}
	
	public final com.rennolix.efw.manager.ManagerListener getListener()
    {
        return listener;
    }
    
    public final void setListener(com.rennolix.efw.manager.ManagerListener listener)
    {
        this.listener = listener;
    }
    
    public final void setFocusable(boolean focusable)
    {
        this.focusable = focusable;
    }
    
    public final TiledSprite getBackground()
    {
        return background;
    }
    
    public void setBackground(TiledSprite background)
    {
        this.background = background;
        if (autoSize)
        {
            // With a foreground already set, each dimension takes the larger of the two sprites: a
            // 40x10 foreground and a 30x20 background give 40x20. The background must not be null
            // while autoSize is on.
            width = foreground == null ? background.getWidth() : Math.max(foreground.getWidth(), background.getWidth());
            height = foreground == null ? background.getHeight() : Math.max(foreground.getHeight(), background.getHeight());
        }
    }
    
    public void setBackColor(int color) {
        this.backColor = color;
    }
    
    /**
     * Widgets on a lower layer are painted first.
     */
    public final void setLayer(int layer)
    {
        this.layer = layer;
    }
    
    public final void setColor(int color)
    {
        // Routing through the overridable setter lets subclass overrides, such as the
        // selected-colour copies in TextWidget, still run.
        setBorderColor(color);
    }
    
    public final void setBackgroundColor(int color)
    {
        setBackColor(color);
    }
    
    public final void setFocusColor(int color)
    {
        this.focusColor = color;
    }
    
    
    public final void setBorderWidth(int borderWidth)
    {
        this.borderWidth = borderWidth;
    }
    
    
    public final boolean isVisible()
    {
        return visible;
    }
    
    public final void setVisible(boolean visible)
    {
    	this.visible = visible;
    }

    public final TiledSprite getForeground()
    {
        return foreground;
    }
    
    public void setForeground(TiledSprite foreground)
    {
        this.foreground = foreground;
        if (autoSize)
        {
            // The foreground must not be null while autoSize is on.
            width = background == null ? foreground.getWidth() : Math.max(foreground.getWidth(), background.getWidth());
            height = background == null ? foreground.getHeight() : Math.max(foreground.getHeight(), background.getHeight());
        }
    }
    
    public void setBorderColor(int color)
    {
        this.borderColor = color;
    }
    
    public final String getName()
    {
        return name;
    }
    
    public final void setAutoSize(boolean autoSize)
    {
        this.autoSize = autoSize;
    }
    
    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
   
	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}
	
	public void setSize(int width, int height){
		this.width = width;
		this.height = height;
	}
	
	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}
	
	public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
    
    public void move(int dx, int dy)
    {
        x += dx;
        y += dy;
    }
    
    final void saveClip(Graphics g)
    {
        // The colour and stroke style are saved together with the clip, because paint code changes
        // both.
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        
        savedColor = g.getColor();
        savedStrokeStyle = g.getStrokeStyle();
    }
    
    final void restoreClip(Graphics g)
    {
        // Restores what the last saveClip stored; without an earlier saveClip the fields are still
        // zero, which sets an empty clip.
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        
        g.setColor(savedColor);
        g.setStrokeStyle(savedStrokeStyle);
    }
    
    public final void setClip(int x, int y, int width, int height)
    {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        // Once set, this clip, in widget-local coordinates, stays in use by paint, and no method
        // clears clipSet.
        clipSet = true;
    }
    
    public abstract void paint(Graphics g);
}
