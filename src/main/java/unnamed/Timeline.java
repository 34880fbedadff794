/*
 * Singleton that plays named Effect tracks against one clock. Each seek wraps the time into the
 * duration and works out every visible track's elapsed time. It then applies that track's effect
 * by type to a screen, widget, cached image or Graphics. pause moves all tracks into a side table
 * and resume moves them back. The stored time is the previous seek's time and is used to detect
 * when a track's end is crossed.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Timeline {
	private static final Timeline instance = new Timeline();
	private Hashtable tracks;
	private Hashtable pausedTracks;
	private int duration;
	private int time;
	private boolean running;

	public static Timeline getInstance() {
		return instance;
	}

	public int getTime() {
		return time;
	}

	public void setDuration(int time) {
		duration = time;
	}

	/**
	 * Tracks are keyed by name, so adding a track with an existing name replaces the old one.
	 */
	public void addTrack(Effect t) {
		tracks.put(t.name, t);
	}

	public Effect getTrack(String name) {
		return (Effect) tracks.get(name);
	}

	/**
	 * With the tracks moved out and running false, seek returns at once until resume is called. A
	 * second pause finds nothing to move and keeps the saved set.
	 */
	public void pause() {
		running = false;
		for (Enumeration keys = tracks.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			pausedTracks.put(key, tracks.get(key));
		}
		tracks.clear();
	}

	/**
	 * Saved tracks are put back over any track of the same name added while paused.
	 */
	public void resume() {
		for (Enumeration keys = pausedTracks.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			tracks.put(key, pausedTracks.get(key));
		}
		pausedTracks.clear();
		running = true;
	}
	
	/**
	 * Only active tracks are removed; tracks saved by pause are kept and come back on resume.
	 */
	public void clear() {
		tracks.clear();
	}
	
	public void seek(int time) {
		if (!running) {
			return;
		}
		
		// Example: with a duration of 1000, a time of 2500 becomes 500, while exactly 1000 is
		// kept.
		if (time > duration) {
			time = time % duration;
		}
		
		for (Enumeration e = tracks.elements(); e.hasMoreElements();) {
			Effect t = (Effect) e.nextElement();
			
			if (!t.visible) {
				continue;
			}

			// dt is the time since the track's start.
			int dt = time - t.startTime;
			int duration = t.endTime - t.startTime;

			// repeating track
			if (t.repeat == 1) {
				if (dt <= 0) {
					continue;
				}
				// The period is the track length plus the gap. For start 100, end 400 and gap 50
				// the period is 350, so time 900 gives dt 800 % 350 = 100.
				dt %= duration + t.repeatGap;
			}

			// When this seek crosses the end (previous time at or before it, the new one at or
			// after it), update runs and dt is clamped to the last step. For end 400, previous 390
			// and now 420, dt becomes 299.
			if (this.time <= t.endTime && time >= t.endTime) {
				t.update();
				dt = duration - 1;
			} else if (dt < 0) {
				continue;
			}

			switch (t.type) {
			case 0:
				t.screen.setSequence(t.data);
				// The index is the sequence length scaled by progress, so dt 5 of 10 gives half of it.
				t.screen.setSequenceIndex((t.screen.getSequenceLength() * dt) / duration);
				break;
			case 1:
				int sw = t.params[0];
				int sh = t.params[1];
				int ew = t.params[2];
				int eh = t.params[3];

				// Linear interpolation: with sw 0, ew 200, dt 50 and duration 100, w is 100. It is
				// applied to the screen if one is set, otherwise to the widget.
				int w = sw + (dt * (ew - sw) / duration);
				int h = sh + (dt * (eh - sh) / duration);

				if (t.screen != null) {
					t.screen.setPosition(w, h);
				} else {
					t.widget.setPosition(w, h);
				}
				break;

			case 2:
				int sx = t.params[0];
				int ex = t.params[1];

				// params[2] and params[3] give the centre and params[4] gives the rotation in
				// degrees, each converted to 16.16 before use.
				int xx = FixedMath.fromInt(t.params[2]);
				int xy = FixedMath.fromInt(t.params[3]);
				int xt = FixedMath
						.toRadians(FixedMath.fromInt(t.params[4]));
				int rx = t.params[5];
				int ry = t.params[6];

				// The angle goes from sx to ex over the length, in degrees; the point is then
				// placed on an ellipse with radii rx, ry rotated by xt.
				int st = FixedMath.toRadians(FixedMath.fromInt(sx) + FixedMath.divide(FixedMath
						.fromInt(dt * (ex - sx)), FixedMath.fromInt(duration)));

				int x = FixedMath.toInt(xx
						+ FixedMath.multiply(FixedMath.multiply(rx, FixedMath
								.cos(st)), FixedMath.cos(xt))
						- FixedMath.multiply(FixedMath.multiply(ry, FixedMath
								.sin(st)), FixedMath.sin(xt)));

				int y = FixedMath.toInt(xy
						- FixedMath.multiply(FixedMath.multiply(rx, FixedMath
								.cos(st)), FixedMath.sin(xt))
						- FixedMath.multiply(FixedMath.multiply(ry, FixedMath
								.sin(st)), FixedMath.cos(xt)));

				if (t.screen != null) {
					t.screen.setPosition(x, y);
				} else {
					t.widget.setPosition(x, y);
				}
				break;
			case 3:
				sx = t.params[0];
				ex = t.params[1];
				// The interpolated value and the key go to ImageUtils.createTransparentImage, and
				// the result replaces the cached image stored under the screen's image name.
				x = sx + (dt * (ex - sx) / duration);
				ImageCache.getInstance().putImage(
						t.screen.getImageName(),
						ImageUtils.createTransparentImage(
								t.key, x));
				break;

			case 4:
				sx = t.params[0];
				ex = t.params[1];
				x = sx + (dt * (ex - sx) / duration);
				// Each step rotates the image stored under t.key, not the previous result, by the
				// interpolated angle.
				ImageCache.getInstance().putImage(
						t.screen.getImageName(), ImageUtils
								.rotateImage(ImageCache.getInstance().getImage(
										t.key), x));
				break;

			case 5:
				int source = t.params[0];
				int target = t.params[1];
				// The weight falls from duration at dt 0 to 0 at dt duration-1. With duration 11:
				// dt 0 gives 10*11/10 = 11 and dt 10 gives 0. It divides by duration-1, so
				// duration must exceed 1.
				t.graphics
						.setColor(Effect.blendColor(source, target, ((duration
								- dt - 1) * duration) / (duration - 1),
								duration));
				break;

			case 6:
				sx = t.params[0];
				int sy = t.params[1];
				if (t.screen != null) {
					w = t.screen.getX();
					h = t.screen.getY();
					// The offset runs from -sx at dt 0 to +sx at dt equal to duration and is added
					// to the position read now. With sx 10, dt 5 and duration 10 it adds 0. Since
					// it starts from the current position, each seek adds to what earlier seeks
					// moved.
					x = ((sx * dt) << 1) / (duration) + (w - sx);
					y = ((sy * dt) << 1) / (duration) + (h - sy);
					t.screen.setPosition(x, y);
				} else {
					x = t.widget.getX();
					y = t.widget.getY();
					x = ((sx * dt) << 1) / (duration) + (x - sx);
					y = ((sy * dt) << 1) / (duration) + (y - sy);
					t.widget.setPosition(x, y);
				}
				break;

			case 7:
				// resize the cached image and refresh the element's size
				sw = t.params[0];
				sh = t.params[1];
				ew = t.params[2];
				eh = t.params[3];

				w = sw + (dt * (ew - sw) / duration);
				h = sh + (dt * (eh - sh) / duration);

				// Scaling always starts from the image under t.key, and setImage then takes the
				// new image's real width and height.
				ImageCache.getInstance().putImage(
						t.screen.getImageName(),
						ImageUtils.scaleImage(ImageCache.getInstance().getImage(
								t.key), w, h, true));
				t.screen.setImage(t.screen.getImageName(), ImageCache.getInstance()
						.getImage(t.screen.getImageName()).getWidth(), ImageCache
						.getInstance().getImage(t.screen.getImageName()).getHeight());
				break;

			case 8:
				sx = t.params[0];
				sy = t.params[1];
				int sfw = t.params[2];
				int sfh = t.params[3];
				ex = t.params[4];
				int ey = t.params[5];
				int efw = t.params[6];
				int efh = t.params[7];

				x = sx + (dt * (ex - sx) / duration);
				y = sy + (dt * (ey - sy) / duration);
				int fw = sfw + (dt * (efw - sfw) / duration);
				int fh = sfh + (dt * (efh - sfh) / duration);

				// Position and size of the clip rectangle are interpolated independently between
				// their start and end values.
				t.graphics.setClip(x, y, fw, fh);
				break;

			case 9:
				// params[0] sets the starting state, which flips once dt exceeds the duration. It
				// sets visibility on a screen and enabled on a widget.
				boolean timeSet = t.params[0] != 0;

				if (dt > duration) {
					timeSet = !timeSet;
				}

				if (t.screen != null) {
					t.screen.setVisible(timeSet);
				} else {
					t.widget.setEnabled(timeSet);
				}
				break;
			default:
				break;
			}
		}

		// Stored after wrapping, so the next seek's end-crossing test compares against the wrapped
		// time.
		this.time = time;
	}
	
	private Timeline() {
		tracks = new Hashtable();
		pausedTracks = new Hashtable();
		// A duration of 1 keeps the modulo in seek defined before setDuration is called, and the
		// clock starts running.
		duration = 1;
		time = 0;
		running = true;
	}
}
