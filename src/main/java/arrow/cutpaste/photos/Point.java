/*
 * Holds an x, y position plus dx, dy; toString prints x, y.
 */
package arrow.cutpaste.photos;

public class Point {
	float x, y;
	public float dx;
	public float dy;
	
	@Override
	public String toString() {
		return x + ", " + y;
	}

}
