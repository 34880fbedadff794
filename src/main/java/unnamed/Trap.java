/*
 * A 32x16 pressure button. Colliding with the player, a crate or a stone presses it, and each
 * update clears the press on every hundredth tick. On every update it pushes its state onto its
 * target ids. While pressed, Bandits are disabled, Blocks hidden and Gnomes enabled, and while not
 * pressed each of these is set back. paint picks the image from the same flag.
 */
package unnamed;

import com.rennolix.karoshi.main.LevelScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Trap extends DefaultState implements Drawable{
	private boolean pressed;
	private Image enabledImage;
	private Image disabledImage;
	private int[] targetIds;
	/**
	 * Counts update calls from construction and is never reset, so the release ticks fall at 100,
	 * 200, 300 and so on.
	 */
	private int tickCount;
	private int id;
	
	public Trap(World world, int x, int y, int[] targetIds, int id){
		try {
			pressed = false;
			this.targetIds = targetIds;
			this.id = id;
			tickCount = 0;
			
			disabledImage = ImageCache.getInstance().getImage("/res/game/images/objects/buttonDisabled.png");
			enabledImage = ImageCache.getInstance().getImage("/res/game/images/objects/buttonEnabled.png");
			Vec2[] dbs = FixedPointMath.rectCorners(32,16);
			enter(world, new Polygon(dbs, false), 512, 0);
			// The body is placed at its centre, 16 and 8 in from the given top-left corner, and
			// paint subtracts the same offsets to draw from that corner.
			place(new Vec2(x + 16,y + 8).scaleUp(), 0);
		} catch (GameException e) {
			e.printStackTrace();
		}
	}
	
	public final int getId() {
		return id;
	}

	public final void paint(Graphics graphics) {
		if(pressed)
			graphics.drawImage(enabledImage, getPositionCopy().x - 16, getPositionCopy().y - 8, 0);
		else
			graphics.drawImage(disabledImage, getPositionCopy().x - 16, getPositionCopy().y - 8, 0);
	}
	
	/**
	 * onCollide only ever sets the flag and update alone clears it, so a body that stays on the
	 * button presses it again right after a release tick.
	 */
	protected final void onCollide(GameObject other, int[][] patches){
		if(other.equals(LevelScreen.getInstance().player) || 
				other instanceof CrateObject ||
				other instanceof Stone){
			if(pressed == false)
		pressed = true;
		}
		
		
	}

	public final void update() {
		// For example, a press made at tick 95 is dropped at tick 100, after only 5 ticks.
		++tickCount;
		// the button releases itself every 100 ticks
		if(tickCount % 100 == 0 && tickCount != 0 && pressed)
			pressed = false;
		// The release check runs before the targets are applied, so on a releasing tick the
		// targets are set back in this same update.
		if(pressed){
			for(int i=0; i < targetIds.length; i++){
				if((LevelScreen.getInstance().entities.getById(targetIds[i])) instanceof Bandit){
					((Bandit)LevelScreen.getInstance().entities.getById(targetIds[i])).setDisabled(true);
				}
				
				else if((LevelScreen.getInstance().entities.getById(targetIds[i])) instanceof Block){
					((Block)LevelScreen.getInstance().entities.getById(targetIds[i])).setHidden(true);
				}
				else if((LevelScreen.getInstance().entities.getById(targetIds[i])) instanceof Gnome){
					((Gnome)LevelScreen.getInstance().entities.getById(targetIds[i])).setEnabled(true);
				}
				}
		}else{
			// This branch runs on every unpressed tick, including those before the first press.
			// Ids that match no entity, or one of another type, are left alone.
			for(int i=0; i < targetIds.length; i++){
				if((LevelScreen.getInstance().entities.getById(targetIds[i])) instanceof Bandit){
					((Bandit)LevelScreen.getInstance().entities.getById(targetIds[i])).setDisabled(false);
				}
				
				else if((LevelScreen.getInstance().entities.getById(targetIds[i])) instanceof Block){
					((Block)LevelScreen.getInstance().entities.getById(targetIds[i])).setHidden(false);
				}
				else if((LevelScreen.getInstance().entities.getById(targetIds[i])) instanceof Gnome){
					((Gnome)LevelScreen.getInstance().entities.getById(targetIds[i])).setEnabled(false);
				}
				}
		}
	}
}
