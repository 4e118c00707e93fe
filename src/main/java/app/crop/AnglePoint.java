/*
 * A PointF used as a 2D vector that can be scaled to unit length and compared with another vector
 * by signed angle in degrees.
 */
package app.crop;

import android.graphics.PointF;

public class AnglePoint extends PointF
{
	public AnglePoint(float x, float y)
	{
		super(x, y);
	}

	public void normalize()
	{
		float length = (float) Math.sqrt(x * x + y * y);
		x /= length;
		y /= length;
	}

	public static float angleBetween(AnglePoint a, AnglePoint b)
	{
		a.normalize();
		b.normalize();
		return (float) ((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * (180.0 / Math.PI));
	}
}
