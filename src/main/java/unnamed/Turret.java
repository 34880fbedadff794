/*
 * A spike body drawn with the stone spike image that stops the player on contact. onCollide
 * compares each contact point's height with the body's position. canCollideWith scans the level's
 * entities so that no bridge anchor collides with the spikes.
 */
package unnamed;

import com.rennolix.karoshi.main.LevelScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A spike trap that kills the player on contact.
 */
public final class Turret extends DynamicBody implements Drawable {

	private boolean active;
	private Image spikeImage;
	private int spikeWidth;
	private int id;
	public Turret(World world, int x, int y, int id) {
		try {
			spikeWidth = 32;
			this.id = id;
			spikeImage = ImageCache.getInstance().getImage("/res/game/images/objects/stoneSpike.png");
			active = true;
			Vec2[] dbs = FixedPointMath.ringPoints(spikeWidth, 16);
			init(world, new Polygon(dbs, true), 1024, 0, 0x3, false);
			place(new Vec2(x, y).scaleUp(), 0);
		} catch (GameException e) {
			e.printStackTrace();
		}
	}
	
	public final int getId() {
		return id;
	}

	public final void update() {
	}

	public final void paint(Graphics graphics) {
		// The image is drawn from 32 left and 32 above the body's position.
		graphics.drawImage(spikeImage, getPositionCopy().x - 32, getPositionCopy().y - 32, 0);
	}
	
	protected final void onCollide(GameObject body, int[][] patches) {
		if (body.equals(LevelScreen.getInstance().player)) {
			// Without contact points nothing can be checked, so the player is left alone.
			if(patches == null)
				return;
			for(int i = 0; i < patches.length; ++i){
				// any contact point not at the spike's base height kills the player
				if(patches[i] != null && FixedPointMath.toWholeUnits(patches[i][1] - getPosition().y) != spikeWidth){
					Player.canMove = false;
					Player.state = 1;
					return;
				}
			}
		}
	}
	
	public final boolean canCollideWith(GameObject g){
		// active is reset to true before each scan, so the answer depends only on g and on the
		// bridges present now.
		active=true;
		for(int i=LevelScreen.getInstance().entities.size()-1; i>=0; i--){
			if(LevelScreen.getInstance().entities.get(i) instanceof Bridge){
				for(int j=((Bridge)LevelScreen.getInstance().entities.get(i)).anchors.length-1; j>=0; j--){
					if(g.equals(((Bridge)LevelScreen.getInstance().entities.get(i)).anchors[j]))
						active = false;
				}
			}
		}
		return active;
	}
}
