/*
 * Computes coordinates from an offset, an angle and two scales, each stored by its setter through
 * FixedMath.fromInt. Each transform method scales its argument and the stored angle by ANGLE_UNIT,
 * negates both, and weights their sines and cosines by the scales before adding the offset. Fields
 * start at zero, so before setScale both methods return just the offset.
 */
package unnamed;

public final class PointTransform {
	private static final int ANGLE_UNIT = FixedMath.divide(205887, FixedMath.fromInt(180));
	private int offsetX;
	private int offsetY;
	private int angle;
	private int scaleX;
	private int scaleY;
	
	public final void setScale(int x, int y) {
		scaleX = FixedMath.fromInt(x);
		scaleY = FixedMath.fromInt(y);
	}
	
	public final void setAngle(int angle) {
		this.angle = FixedMath.fromInt(angle);
	}
	
	public final void setOffset(int x, int y) {
		offsetX = FixedMath.fromInt(x);
		offsetY = FixedMath.fromInt(y);
	}
	
	public final int transformX(int x) {
		int angleTemp = -FixedMath.multiply(angle, ANGLE_UNIT);
		int angleTemp2 = -FixedMath.multiply(FixedMath.fromInt(x), ANGLE_UNIT);
		
		return FixedMath.toInt(offsetX
				+ FixedMath.multiply(scaleX, FixedMath.multiply(FixedMath.cos(angleTemp2), FixedMath.cos(angleTemp)))
				- FixedMath.multiply(scaleY, FixedMath.multiply(FixedMath.sin(angleTemp2), FixedMath.sin(angleTemp))));
	}
	
	public final int transformY(int y) {
		int angleTemp = -FixedMath.multiply(angle, ANGLE_UNIT);
		int angleTemp2 = -FixedMath.multiply(FixedMath.fromInt(y), ANGLE_UNIT);
		
		return FixedMath.toInt(offsetY
				+ FixedMath.multiply(scaleX, FixedMath.multiply(FixedMath.cos(angleTemp2), FixedMath.sin(angleTemp)))
				+ FixedMath.multiply(scaleY, FixedMath.multiply(FixedMath.sin(angleTemp2), FixedMath.cos(angleTemp))));
	}
}
