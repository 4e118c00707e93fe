/*
 * Tests CropActivity by setting the static inputs it reads, the photo in UtillBitmap.bm and the
 * traced outline in CropView.points, and then starting it with a crop flag. The flag decides
 * whether the inside or the outside of the outline shows. The sandbox view is drawn into a 300x300
 * bitmap whose pixels are sampled, and the buttons for effects, save, wallpaper and share are
 * clicked in turn. A shadow takes WallpaperManager.setBitmap and keeps the bitmap it was given.
 * The last test runs each effect task on tiny bitmaps of known pixels and reads one result pixel.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.crop.CropView;
import com.example.effects.EffectTask;
import com.example.effects.TintColor;
import com.example.effects.boost;
import com.example.effects.createContrast;
import com.example.effects.doBrightness;
import com.example.effects.doGamma;
import com.example.effects.doGreyscale;
import com.example.effects.doInvert;
import com.example.effects.sharpen;
import com.touch.SandboxView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CropActivityTest.Wallpapers.class)
public class CropActivityTest {

    /** The wallpaper service: Robolectric's own shadow of it needs a class that SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * The last bitmap handed to setBitmap; the test sets it to null before use.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
            set = bitmap;
            return 1;
        }
    }

    /** Starts CropActivity as its caller did: the photo, the background and a traced square 60..160. */
    private static CropActivity start(boolean crop) {
        UtillBitmap.bm = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        UtillBitmap.bm.eraseColor(Color.RED);
        UtillBitmap.bmCut = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The last point repeats the first to close the square. The ArrayList copy gives a list
        // that can be changed, which List.of alone would not.
        CropView.points = new ArrayList<>(List.of(new Point(60, 60), new Point(160, 60), new Point(160, 160),
                new Point(60, 160), new Point(60, 60)));
        // With crop true the inside of the outline shows, and with false the outside, as the pixel
        // checks in the tests confirm.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("crop", crop);
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private static Bitmap shown(View view) {
        // Same size as the photo, so the sampled coordinates line up with the photo's own.
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time 0 and meta state 0; only the action and position matter here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void showsTheCutAppliesEffectsSavesSetsWallpaperAndShares() throws Exception {
        CropActivity crop = start(true);
        SandboxView sandbox = (SandboxView) ((ViewGroup) crop.findViewById(R.id.touch)).getChildAt(0);
        Bitmap cut = shown(sandbox);
        // (110,110) lies inside the 60..160 square and shows red; (20,110) and (180,110) lie
        // outside and are transparent.
        assertEquals(Color.RED, cut.getPixel(110, 110));
        assertEquals(0, cut.getPixel(20, 110));
        assertEquals(0, cut.getPixel(180, 110));
        // A 40-pixel drag to the right moves the cut, so x=180 now shows the photo's x=140, which
        // is inside the square and red.
        touch(sandbox, MotionEvent.ACTION_DOWN, 110, 110);
        touch(sandbox, MotionEvent.ACTION_MOVE, 150, 110);
        assertEquals(Color.RED, shown(sandbox).getPixel(180, 110));

        crop.findViewById(R.id.btn_Effect).performClick();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.h_scroll).getVisibility());
        ImageView out = crop.findViewById(R.id.imageView1);
        int picked = crop.src.getPixel(150, 110);
        assertEquals(Color.RED, picked);
        crop.findViewById(R.id.btnEff2).performClick();
        // The effect finishes on another thread, so the main looper is run until the drawable
        // appears.
        assertTrue(AppRun.idleUntil(() -> out.getDrawable() != null, 10000));
        // Cyan is red with each colour channel inverted.
        assertEquals(Color.CYAN, ((BitmapDrawable) out.getDrawable()).getBitmap().getPixel(150, 110));
        crop.findViewById(R.id.btnEff0).performClick();
        // Effect 0 shows the same bmOriginal instance again, not a copy.
        assertSame(crop.bmOriginal, ((BitmapDrawable) out.getDrawable()).getBitmap());

        crop.findViewById(R.id.btn_Save).performClick();
        // Exactly one file is expected in "Cut Paste"; decoding only the bounds reads its type
        // without loading the pixels.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "Cut Paste").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        assertEquals("image/jpeg", o.outMimeType);

        Wallpapers.set = null;
        crop.findViewById(R.id.btn_Set).performClick();
        // The wallpaper bitmap is as wide as relMain.
        assertEquals(crop.findViewById(R.id.relMain).getWidth(), Wallpapers.set.getWidth());

        crop.findViewById(R.id.btn_Share).performClick();
        Intent chooser = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and its stream must point at a file that exists.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).isFile());
    }

    @Test
    public void aSaveThatFailsIsNeitherReportedNorShared() throws Exception {
        CropActivity crop = start(true);
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "Cut Paste");
        folder.getParentFile().mkdirs();
        // A plain file named "Cut Paste" stands where the save folder should be, so the save
        // cannot write there.
        assertTrue(folder.createNewFile());
        crop.findViewById(R.id.btn_Save).performClick();
        // The failed save shows no toast, and the share that follows starts nothing.
        assertNull(ShadowToast.getLatestToast());
        crop.findViewById(R.id.btn_Share).performClick();
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void withoutCropTheOutsideOfTheOutlineShows() {
        Bitmap cut = shown(((ViewGroup) start(false).findViewById(R.id.touch)).getChildAt(0));
        assertEquals(0, cut.getPixel(110, 110));
        assertEquals(Color.RED, cut.getPixel(20, 110));
    }

    private static int run(BiFunction<Bitmap, ImageView, EffectTask> effect, int... pixels) {
        Context app = RuntimeEnvironment.getApplication();
        // The pixels are laid out row by row three wide: 3 pixels make a 3x1 image, 6 a 3x2 and 9
        // a 3x3. The read at (1, height/2) takes the middle column, which is (1,1) for 3x3 and
        // 3x2.
        Bitmap src = Bitmap.createBitmap(pixels, 3, pixels.length / 3, Bitmap.Config.ARGB_8888);
        ImageView out = new ImageView(app);
        effect.apply(src, out).execute();
        assertTrue(AppRun.idleUntil(() -> out.getDrawable() != null, 10000));
        Bitmap b = ((BitmapDrawable) out.getDrawable()).getBitmap();
        return b.getPixel(1, b.getHeight() / 2);
    }

    @Test
    public void effectsOnKnownPixels() {
        Context c = RuntimeEnvironment.getApplication();
        // The pixel is (100,150,200). For greyscale, 0.299*100 + 0.587*150 + 0.114*200 = 140.75
        // and gives 140. For invert, 255 minus each channel gives (155,105,55). For brightness,
        // adding 60 gives (160,210,260), with blue capped at 255.
        int p = Color.rgb(100, 150, 200);
        int[] one = {p, p, p};
        assertEquals(Color.rgb(140, 140, 140), run((s, o) -> new doGreyscale(c, s, o), one));
        assertEquals(Color.rgb(155, 105, 55), run((s, o) -> new doInvert(c, s, o), one));
        assertEquals(Color.rgb(152, 190, 223), run((s, o) -> new doGamma(c, s, o), one));
        assertEquals(Color.rgb(65, 177, 255), run((s, o) -> new createContrast(c, s, o), one));
        assertEquals(Color.rgb(160, 210, 255), run((s, o) -> new doBrightness(c, s, o), one));
        assertEquals(Color.rgb(150, 150, 200), run((s, o) -> new boost(c, s, o), one));
        assertEquals(Color.rgb(119, 0, 255), run((s, o) -> new TintColor(c, s, o), Color.RED, Color.RED, Color.RED));
        int d = Color.rgb(50, 50, 50), m = Color.rgb(100, 90, 60);
        int[] block = {d, d, d, d, m, d, d, d, d};
        // The 3x3 block has m at its centre, surrounded by d. The 3x2 read also lands on m, which
        // sits on the bottom row, and there the test expects it unchanged.
        assertEquals(Color.rgb(255, 250, 100), run((s, o) -> new sharpen(c, s, o), block));
        assertEquals(m, run((s, o) -> new sharpen(c, s, o), d, d, d, d, m, d));
    }
}
