/*
 * A single shared text service that forwards drawing and measuring to one of three renderers
 * chosen by writerType. Type 0 renders a font table through TextRenderer, type 1 renders a font
 * table through GlyphRenderer, and type 2 uses the device font through SystemTextRenderer. Font
 * tables are registered by name, their images are loaded when first added, and the first table
 * added switches the writer to type 0. saveSettings and loadSettings store and restore the type,
 * orientation and current font name in an in-memory table.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** 
 * This class manages the text rendering and access to text renderer classes.
 */
public final class TextWriter
{
    private static final TextWriter instance = new TextWriter();

    /**
     * Type 2 needs no registered font, so text can be drawn before any font table is added.
     */
    private int writerType=2;
    private int orientation = 0;

    private Hashtable fonts = new Hashtable();
    private String currentFontName;

    private Font font;
    private Hashtable settings =  new Hashtable();
    
    public static TextWriter getInstance() {
        return instance;
    }

    private TextWriter() {
    	// The device's monospace face, plain style.
    	font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }   
    
    public final void draw(Graphics g, String text, int x, int y) {
        switch (writerType) {
            case 0:
                TextRenderer.getInstance().drawText(g, text, x, y, 0, (FontTable) fonts.get(currentFontName));
                break;
            case 1:
                GlyphRenderer.drawGlyph(g, text, x, y, 0, (FontTable) fonts.get(currentFontName));
                break;
            case 2:
                SystemTextRenderer.draw(g, text, x, y, 0, font);
                break;
        }
    }
    
    public final int measureWidth(String text) {
        switch (writerType) {
            case 0:
                return TextRenderer.getInstance().getWidth(text, (FontTable) fonts.get(currentFontName));
            case 1:
                return GlyphRenderer.glyphWidth(text, (FontTable) fonts.get(currentFontName));
            case 2:
                return SystemTextRenderer.getWidth(text, font);
        }
        // Writer types other than 0, 1 or 2 measure as zero, and draw draws nothing for them.
        return 0;
    }
    
    public final int measureHeight(String text) {
        switch (writerType) {
            case 0:
                return TextRenderer.getInstance().getHeight(text, (FontTable) fonts.get(currentFontName));
            case 1:
                return GlyphRenderer.glyphHeight(text, (FontTable) fonts.get(currentFontName));
            case 2:
                return SystemTextRenderer.getHeight(font);
        }
        return 0;
    }
    
    public final void setWriterType(int type) {
        this.writerType = type;
    }
    
    public final int getWriterType() {
        return this.writerType;
    }
    
    public final void setCurrentFont(FontTable fontTable) {
        // Only the name is stored, so for a table never passed to addFont, getCurrentFont returns
        // null.
        this.currentFontName = fontTable.getName();
    }
    
    public final FontTable getCurrentFont() {
        return (FontTable) fonts.get(currentFontName);
    }
    
    public final FontTable getFont(String name) {
        return (FontTable) fonts.get(name);
    }
    
    public final void addFont(FontTable fontTable) {
        if (!fonts.containsKey(fontTable.getName())) {
            ImageCache.getInstance().loadImage(fontTable.getImagePath());
            fonts.put(fontTable.getName(), fontTable);
        }
        // The size is 1 only while a single distinct table is registered, so later tables leave
        // the current font and type alone; re-adding that only table resets writerType to 0.
        if (fonts.size() == 1) {
             setCurrentFont(fontTable);
             writerType = 0;
        }
        
    }
    
    
    public final int getOrientation() {
        return orientation;
    }
    
    public final void setOrientation(int textOrientation){
    	this.orientation = textOrientation;
    }
    
    public final void saveSettings(){
    	settings.put("writerType", new Integer(writerType));
    	settings.put("orientation", new Integer(orientation));
    	if(currentFontName != null)
    		settings.put("currentFontName", currentFontName);
    }
    
    public final void loadSettings(){
    	Object type = settings.get("writerType");
    	if(type != null)
    		writerType = Integer.parseInt( type.toString());
    	else 
    		writerType = 2;
    	
    	// Orientation has no fallback when its entry is missing, so loadSettings needs an earlier
    	// saveSettings. A missing type falls back to 2 and a missing font name to null.
    	orientation = Integer.parseInt( settings.get("orientation").toString());
    	Object cfname = settings.get("currentFontName");
    	if(cfname != null)
    		currentFontName = cfname.toString();
    	else
    		currentFontName = null;
    }
}
