/*
 * A focusable widget that paints a rounded box with optional sprites, text and border, using
 * either an unselected or a selected look. paint translates to the widget's corner, saves the
 * graphics state, clips, draws the layers back to front and restores the state. The alignment
 * value (0 left, 1 right, 2 centre) places both the foreground and overlay sprites and the text.
 * Selection changes are reported to the listener, and setSelected on a hidden widget always clears
 * the selection.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextWidget extends Widget implements Focusable {

    boolean selected;
	private int alignment ;
	private int selectedTextColor;
	/**
	 * -1 marks a colour as unset, and paint then skips that fill or border.
	 */
	private int selectedBackColor = -1;
	private int selectedBorderColor;
	private int selectedBorderWidth;
	private int verticalOffset;
	private int horizontalOffset;
	TiledSprite selectedImage;
	private TiledSprite overlayImage;
	String text;
	private String textKey;
	
	public TextWidget(String name){
		super(name);
		// setAlignment here only stores centre alignment, because foreground and overlay are still
		// null and layoutImage returns early for null sprites.
		backColor = -1;
		borderColor = -1;
		focusColor = -1;
		selectedBorderColor = -1;
		selectedTextColor = -1;
		setAlignment(2);
	}
	
	public void paint(Graphics g)
    {
        if (!enabled)
        {
            return;
        }
        // Everything below draws in widget-local coordinates, and the translate is undone at the
        // end so the caller's origin is kept.
        g.translate(x, y);
        saveClip(g);
        // A clip given through setClip is used as is; otherwise drawing is limited to the widget's
        // own width and height.
        if (clipSet)
        {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
        else
        {
            g.setClip(0, 0, width, height);
        }
        if (!selected)
        {
        	if(background != null){
        		background.render(g);
        	}
        	else if (backColor != -1)
            {
                // A hidden widget is still painted, but every colour is replaced by dark grey
                // (60,60,60).
                if (visible)
                {
                    g.setColor(backColor);
                }
                else
                {
                    g.setColor(60, 60, 60);
                }
                g.fillRoundRect(0, 0, width, height, 8, 8);
            }
        	
        	 if (foreground != null)
             {
        		 foreground.render(g);
             }
        	
             if (text != null && !text.equals(""))
             {
             	 if (visible)
                 {
                     // borderColor doubles as the unselected text colour.
                     g.setColor(borderColor);
                 }
                 else
                 {
                     g.setColor(60, 60, 60);
                 }
            	 paintText(g);
             }
             
        	// The unselected border uses focusColor and is drawn as borderWidth nested rounded
        	// rectangles, each inset one pixel further; a width of 2 draws at insets 0 and 1.
        	if (borderWidth > 0 && focusColor != -1)
            {
                if (visible)
                {
                    g.setColor(focusColor);
                }
                else
                {
                    g.setColor(60, 60, 60);
                }
                for (int i = 0; i < borderWidth; i++)
                {
                    g.drawRoundRect(i, i, width - i * 2 - 1, height - i * 2 - 1, 8, 8); 
                }
            }
           
        }
        else  {  //selected
            
        	
        	// The selected look ignores visibility and uses only the selected settings; a selected
        	// sprite takes the place of the fill colour.
        	if(selectedImage != null)
        		selectedImage.render(g);             	
        	else if (selectedBackColor != -1)
        	{
            g.setColor(selectedBackColor);
            g.fillRoundRect(0, 0, width, height, 8, 8);
        	}
        	    	        	
        	if(overlayImage != null)
        		 overlayImage.render(g);
        		          
             
                       
            if (text != null && !text.equals(""))
            {
            	g.setColor(selectedTextColor);
           	 	paintText(g);
            }
        	          
            if (selectedBorderWidth > 0 && selectedBorderColor != -1)
            {
                g.setColor(selectedBorderColor);
                for (int i = 0; i < selectedBorderWidth; i++)
                {
                	g.drawRoundRect(i, i, width-i*2-1, height-i*2-1, 8, 8);
                }
                 
            }
        }
        restoreClip(g);
        g.translate(-x, -y);
    }
    
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		setAlignment(alignment);
	}
	
	public final void move(int x, int y) {
		super.move(x, y);
		setAlignment(alignment);
	}
	
	/**
	 * Offsets, size changes and sprites set later are not laid out until setAlignment, setPosition
	 * or move runs again.
	 */
	public final void setAlignment(int alignment){
		this.alignment = alignment;
		layoutImage(foreground);
		layoutImage(overlayImage);
	}
	
	public final void setHorizontalOffset(int horizontalOffset){
		this.horizontalOffset = horizontalOffset;
	}
	
	public final void setVerticalOffset(int verticalOffset){
		this.verticalOffset = verticalOffset;
	}
	
	public final TiledSprite getSelectedImage(){
		return selectedImage;
	}
	
	/**
	 * The image shown while the widget is not selected.
	 */
	public final void setDefaultImage(TiledSprite defaultImage){
		setBackground(defaultImage);
	}
	
	public final void setSelectedImage(TiledSprite selectedImage){
		this.selectedImage = selectedImage;
	}
	
	public final void setSelectedBackColor(int color){
        this.selectedBackColor = color;
    }
    
    /**
     * Setting the normal background colour also overwrites the selected one, so
     * setSelectedBackColor must come after it to differ.
     */
    public final void setBackColor(int color) {
        super.setBackColor(color);
        selectedBackColor = color;
    }
	
	public final void setBorderColor(int borderColor){
		// The selected text colour follows the border colour here, so setSelectedTextColor must be
		// called afterwards to differ.
		super.setBorderColor(borderColor);
		selectedTextColor = borderColor;
	}
	
	public final void setSelectedBorderColor(int selectedBorderColor){
		this.selectedBorderColor = selectedBorderColor;
	}
	
	public final void setSelectedBorderWidth(int selectedBorderWidth){
		this.selectedBorderWidth = selectedBorderWidth;
	}
	
	public final TiledSprite getOverlayImage(){
		return overlayImage;
	}
	
	public final void setOverlayImage(TiledSprite overlayImage){
		this.overlayImage = overlayImage;		
	}
	
	public final void setSelectedTextColor(int selectedTextColor){
		this.selectedTextColor = selectedTextColor;
	}
	
	public void setText(String text){
		this.text = text;
	}
	
	public void setTextKey(String textKey, boolean localized){
		this.textKey = textKey;
		// The key is kept for getTextKey, and the shown text is whatever Strings.get returns for
		// it.
		setText(Strings.get(this.textKey));
	}
	
	public void setIndex(int index){		
	}
	
	// util
	private void layoutImage(TiledSprite i) {
        if (i == null)
        {
            return;
        }        
        switch (alignment)
        {
        case 0: // left
            // Left and right insets use horizontalOffset, while centring ignores it. All three
            // cases centre vertically and add verticalOffset: a height of 20, a 10-pixel sprite
            // and an offset of 2 give y 7.
            i.setPosition(horizontalOffset, (height - i.getHeight()) / 2 + verticalOffset);
            break;
        case 1: // right
        	i.setPosition(width - i.getWidth() - horizontalOffset, (height - i.getHeight()) / 2 + verticalOffset);
            break;
        case 2: // center            
        	i.setPosition((width - i.getWidth()) / 2, (height - i.getHeight()) / 2 + verticalOffset);
        	break;
        }
    }
	
	
	private void paintText(Graphics g){
		// Text follows the same placement rules as the sprites, measured through the shared
		// TextWriter, so the current writer type and font decide its size.
		switch (alignment)
        {
        case 0: // left
        	TextWriter.getInstance().draw(g, text, horizontalOffset, (height - TextWriter.getInstance().measureHeight(text)) / 2 + verticalOffset);
            break;
        case 1: // right
        	TextWriter.getInstance().draw(g, text, width - horizontalOffset - TextWriter.getInstance().measureWidth(text), (height - TextWriter.getInstance().measureHeight(text)) / 2 + verticalOffset);
            break;
        case 2: // center  
        	TextWriter.getInstance().draw(g, text, (width - TextWriter.getInstance().measureWidth(text)) / 2, (height - TextWriter.getInstance().measureHeight(text)) / 2 + verticalOffset);
        	break;
        }
	}
	
	// > Focusable methods
	
	public final boolean isSelected()
    {
        return selected;
    }
    
    public final void setSelected(boolean selected)
    {
        if (!this.visible)
        {
            this.selected = false;
            return;
        }
        // The listener is told only on a real change: onShow when becoming selected, onStop when
        // losing selection.
        if (listener != null && this.selected != selected)
        {
            if (selected)
            {
                listener.onShow();
            }
            else
            {
                listener.onStop();
            }
        }
        this.selected = selected;        
    }
    
    public void setActive(boolean activate)
    {
        // Activation only calls the listener's onStart; deactivating does nothing.
        if (activate && listener != null)
        {
            listener.onStart();
        }
    }
    
    public final boolean isScrollable()
    {
        return false;
    }

    public final String getTextKey()
    {
        return textKey;
    }
}
