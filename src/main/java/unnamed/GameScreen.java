package unnamed;

/**
 * This class provides a interface for game screen frames
 */
public interface GameScreen
{

	/**
	 * Contract for a game screen frame: size, visibility, title, state and text output.
	 */
	public void setSize(int w, int h);
	public int getWidth2();
	public int getHeight2();
	public void setVisible(boolean visible);
	public String getTitle();
	public void setState(int state);
	public int getState();
	public void setValues(int [] values);
	public void drawText(String string, int x, int y);
	
}
