/*
 * Static bitmap slots shared between screens; CropActivity reads bmCut and bm.
 */
package arrow.cutpaste.photos;

import android.graphics.Bitmap;

public class UtillBitmap {

	public static Bitmap bmCut, bm;

}
