/*
 * Draws one rectangular frame of a sheet image held in ImageCache, with the sheet cut into a grid
 * of equal frames numbered row by row. The sequence array maps positions to frame numbers and
 * currentFrame selects a position, so render draws frame sequence[currentFrame]. layout rebuilds
 * the frame offsets whenever the image or frame size changes, and it keeps a caller-supplied
 * sequence across that rebuild while sequenceSet is true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TiledSprite extends Body implements GameScreen {
	private String imageName;
	private int frameCount;
	private int[] frameX;
	private int[] frameY;
	private int frameWidth;
	private int frameHeight;
	private int[] sequence;
	private int currentFrame;
	private boolean sequenceSet;
	private int sourceWidth;
	private int sourceHeight;
	
	/**
	 * Uses the whole image as a single frame; the image must already be loaded into ImageCache.
	 */
	public TiledSprite(String titleName) {
		super(ImageCache.getInstance().getImage(titleName).getWidth(), ImageCache.getInstance().getImage(titleName).getHeight());
		sourceWidth = ImageCache.getInstance().getImage(titleName).getWidth();
		sourceHeight = ImageCache.getInstance().getImage(titleName).getHeight();
		this.layout(titleName, sourceWidth, sourceHeight, false);
	}
	
	public TiledSprite(String image, int frameWidth, int frameHeight, boolean animated) {
		super(frameWidth, frameHeight);
		this.sourceWidth = frameWidth;
		this.sourceHeight = frameHeight;
		this.layout(image, frameWidth, frameHeight, false);
	}
	
	public TiledSprite(String image, int frameWidth, int frameHeight, int sourceWidth, int sourceHeight, boolean animated) {
		super(frameWidth, frameHeight);
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		// The check matters because layout's loops step across the full sheet: a 50-pixel-wide
		// sheet with 16-pixel frames gives 3 columns but 4 loop steps, which would overrun frameX.
		if(!(frameWidth > 0 && frameHeight > 0 && sourceWidth % frameWidth == 0 && sourceHeight % frameHeight == 0))
			throw new IllegalArgumentException();
		this.layout(image, frameWidth, frameHeight, false);
	}
	
	public final String getImageName() {
		return imageName;
	}
	
	public final void setSequenceIndex(int sequenceIndex) {
		if (sequenceIndex < 0 || sequenceIndex >= sequence.length) {
			throw new IndexOutOfBoundsException();
		}
		
		currentFrame = sequenceIndex;
	}

	public final int getSequenceLength() {
		return sequence.length;
	}

	public final void render(Graphics graphics) {
		if (graphics == null) {
			throw new NullPointerException();
		}
		
		if (active) {
			graphics.drawRegion(ImageCache.getInstance().getImage(imageName), 
					frameX[sequence[currentFrame]], frameY[sequence[currentFrame]], frameWidth, frameHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * null restores the identity sequence over all frames. Otherwise every entry must be a valid
	 * frame number, and the array is copied so later changes to the caller's array do not reach
	 * the sprite. Both paths restart at position 0.
	 */
	public final void setSequence(int[] sequence) {
		if (sequence == null) {
			currentFrame = 0;
			sequenceSet = false;
			this.sequence = new int[frameCount];
			for (int i = 0; i < frameCount; ++i) {
				this.sequence[i] = i;
			}
		} else {
			if(sequence.length <= 0)
				throw new IllegalArgumentException();
			for(int i = 0; i < sequence.length; ++i){
				if (sequence[i] < 0 || sequence[i] >= frameCount) {
					throw new ArrayIndexOutOfBoundsException();
				}			
			}
			sequenceSet = true;
			this.sequence = new int[sequence.length];
			System.arraycopy(sequence, 0, this.sequence, 0, sequence.length);
			currentFrame = 0;
		}
	}
	
	public final void setImage(String image, int frameWidth, int frameHeight) {
		if(!(frameWidth > 0 && frameHeight > 0 && ImageCache.getInstance().getImage(image).getWidth() % frameWidth == 0 && ImageCache.getInstance().getImage(image).getHeight() % frameHeight == 0))
			throw new IllegalArgumentException();
		
		boolean animated = true;
		// A sheet with fewer frames than now could leave sequence entries out of range, so the
		// sequence and the position are reset. With 8 frames, a 32x32 sheet of 16x16 frames gives
		// 4 and resets both, while a 64x32 sheet gives 8 and keeps both.
		if((ImageCache.getInstance().getImage(image).getWidth() / frameWidth) * (ImageCache.getInstance().getImage(image).getHeight() / frameHeight) < frameCount) {
			animated = false;
			sequenceSet = false;
		}
		
		// This compares against the old frame size, before layout overwrites it.
		if(this.frameWidth != frameWidth || this.frameHeight != frameHeight) {
			this.setWidth(frameWidth);
			this.setHeight(frameHeight);
		}
		// The frames are laid out over the new sheet, whatever size it has.
		sourceWidth = ImageCache.getInstance().getImage(image).getWidth();
		sourceHeight = ImageCache.getInstance().getImage(image).getHeight();
		
		this.layout(image, frameWidth, frameHeight, animated);
	}
	
	private void layout(String image, int frameWidth, int frameHeight, boolean animated) {
		int columns = sourceWidth / frameWidth;
		int rows = sourceHeight / frameHeight;
		
		this.imageName = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.frameCount = columns * rows;

		frameX = new int[frameCount];
		frameY = new int[frameCount];
		if (!animated)
			currentFrame = 0;
		if (!sequenceSet)
			sequence = new int[frameCount];

		// Row-major order: a 48x32 sheet with 16x16 frames has 6 frames, and frame 4 sits at (16,
		// 16).
		for (int i = 0, fy = 0; fy < sourceHeight; fy += frameHeight) {
			for (int fx = 0; fx < sourceWidth; fx += frameWidth) {
				frameX[i] = fx;
				frameY[i] = fy;
				if (!sequenceSet)
					sequence[i] = i;

				++i;
			}
		}
	}
}
