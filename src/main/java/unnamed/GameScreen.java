package unnamed;

/**
 * This class provides a interface for game screen frames
 */
public interface GameScreen
{

	/**
	 * Contract for a game screen frame: position, visibility, image, frame sequence and sheet.
	 */
	public void setPosition(int x, int y);
	public int getX();
	public int getY();
	public void setVisible(boolean visible);
	public String getImageName();
	public void setSequenceIndex(int sequenceIndex);
	public int getSequenceLength();
	public void setSequence(int [] sequence);
	public void setImage(String image, int frameWidth, int frameHeight);
	
}
