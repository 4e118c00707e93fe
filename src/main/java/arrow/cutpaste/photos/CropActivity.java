/*
 * Shows the result of cutting a photo along a traced path and lets the user save, share, set it as
 * wallpaper or apply effects. On creation it loads a banner ad and an interstitial ad. It then
 * joins the static CropView.points into a path and draws UtillBitmap.bm through it into a
 * screen-sized bitmap, keeping the inside or the outside of the path depending on the "crop"
 * extra. That bitmap goes into a SandboxView over the UtillBitmap.bmCut background. Every button
 * first snapshots the relMain layout with loadBitmapFromView, so each action works on what is on
 * screen.
 */
package arrow.cutpaste.photos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.effects.TintColor;
import com.example.effects.boost;
import com.example.effects.createContrast;
import com.example.effects.doBrightness;
import com.example.effects.doGamma;
import com.example.effects.doGreyscale;
import com.example.effects.doInvert;
import com.example.effects.sharpen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.touch.SandboxView;

import app.crop.CropView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"SimpleDateFormat", "SdCardPath"})
public class CropActivity extends Activity {

	ImageView btn_Save, btn_Set, btn_Share, btn_Effect;
	// First snapshot taken by the Effect button; it is set once and restored by btnEff0.
	Bitmap bmOriginal;
	RelativeLayout rel_touch, relMain;
	// Read from the "crop" intent extra; it stays false when there are no extras, which keeps the
	// outside of the path.
	boolean crop;
	HorizontalScrollView h_scroll;
    ImageView imgf;
    // Latest snapshot from the Effect button and the input of every effect task; it is null until
    // that button is pressed.
    Bitmap src;
    private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);
		
		// Ad setup errors are caught and ignored, so the rest of onCreate still runs.
		try
        {
			AdView adView = new AdView(this);
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);

	        RelativeLayout layout = (RelativeLayout)findViewById(R.id.adView);
	        layout.addView(adView);
	    
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	        
	        interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(arrowconst.INTERSTITIAL_AD_PUB_ID);

			interstitial.loadAd(adRequest);
			// The interstitial shows itself as soon as it finishes loading, and a failed load is
			// ignored.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
        }
        catch(Exception e)
        {
        	
        }
		
		
		ImageView background = (ImageView) findViewById(R.id.imageView2);
		rel_touch = (RelativeLayout) findViewById(R.id.touch);
		relMain = (RelativeLayout) findViewById(R.id.relMain);
		btn_Save = (ImageView) findViewById(R.id.btn_Save);
		btn_Share = (ImageView) findViewById(R.id.btn_Share);
		btn_Set = (ImageView) findViewById(R.id.btn_Set);
		btn_Effect = (ImageView) findViewById(R.id.btn_Effect);
		h_scroll = (HorizontalScrollView) findViewById(R.id.h_scroll);
		imgf = (ImageView)findViewById(R.id.imageView1);
		background.setImageBitmap(UtillBitmap.bmCut);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			crop = extras.getBoolean("crop");
		}

		DisplayMetrics dm = new DisplayMetrics();
		try {
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		} catch (Exception ex) {

		}
		int widthOfScreen = dm.widthPixels;
		int heightOfScreen = dm.heightPixels;
		// The result is exactly screen-sized and takes its config from UtillBitmap.bm, which must
		// already be set. bm is drawn at 0,0 unscaled, so any part beyond the screen is cut off.
		Bitmap resultingImage = Bitmap.createBitmap(widthOfScreen,
				heightOfScreen, UtillBitmap.bm.getConfig());
		Canvas canvas = new Canvas(resultingImage);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Path path = new Path();
		// The first point starts the path and each later point adds a straight segment. Filling
		// the path closes it back to the first point, and with no points the path stays empty.
		for (int i = 0; i < CropView.points.size(); i++) {
			if (i == 0) path.moveTo(CropView.points.get(i).x, CropView.points.get(i).y);
			else path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
		}

		// Only crop mode clips, so an empty path draws nothing there, while in the other mode the
		// whole of bm survives.
		if (crop) canvas.clipPath(path);
		// Paint's default fill style paints the path area opaque, and that area is the destination
		// the transfer modes below test against.
		canvas.drawPath(path, paint);
		// Crop keeps the image inside the traced path, otherwise the part outside it
		if (crop) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		} else {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		}
		// With SRC_IN, bm pixels survive only where the filled path was painted. With SRC_OUT they
		// survive only where the canvas is still transparent.
		canvas.drawBitmap(UtillBitmap.bm, 0, 0, paint);
		// The composite replaces whatever rel_touch held before.
		SandboxView sandboxView = new SandboxView(getApplicationContext(), resultingImage);
		rel_touch.removeAllViews();
		rel_touch.addView(sandboxView);

		btn_Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bmSave = loadBitmapFromView();
				saveImage(bmSave);
			}
		});

		btn_Set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bmWallpaper = loadBitmapFromView();
				setAsWallpaper(bmWallpaper);
			}
		});

		btn_Effect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (h_scroll.getVisibility() == View.GONE) {
					h_scroll.setVisibility(View.VISIBLE);
				} else {
					h_scroll.setVisibility(View.GONE);
				}
				
				// Each press stores a new snapshot in src, while bmOriginal keeps only the first
				// one.
				Bitmap bmEffect = loadBitmapFromView();
				if (bmOriginal == null) {
					bmOriginal = bmEffect;
				}
				src = bmEffect;
			}
		});

		btn_Share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bmShare = loadBitmapFromView();
				// Share writes a fresh JPEG first and stops if that fails. The file URI is rebuilt
				// from the same folder and name that saveImage used.
				String imageName = saveImage(bmShare);
				if (imageName == null) return;

				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri
						.parse("file://" + Environment.getExternalStorageDirectory() + "/Cut Paste/" + imageName + ".jpg"));
				startActivity(Intent.createChooser(intent, "Share Image"));
			}
		});

	}

	// Sets the snapshot as the wallpaper, then suggests the screen size as the desired wallpaper
	// size. An IOException skips the suggestion and shows a failure toast.
	private void setAsWallpaper(Bitmap bmWallpaper) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		try {
			wallpaperManager.setBitmap(bmWallpaper);
			wallpaperManager.suggestDesiredDimensions(width, height);
			Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
		}
	}

	// Renders relMain into a new RGB_565 bitmap, which has no alpha channel. A view with no
	// measured height is first measured and laid out at the origin; otherwise it is laid out at
	// its current bounds.
	public Bitmap loadBitmapFromView() {

		View v = relMain;

		Bitmap b;
		if (v.getMeasuredHeight() <= 0) {
			v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			try {
				b = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.RGB_565);
			} catch (java.lang.OutOfMemoryError e) {
				// a quarter-size bitmap, with the view drawn scaled down into it
				b = Bitmap.createBitmap(v.getMeasuredWidth() / 4,
						v.getMeasuredHeight() / 4, Bitmap.Config.RGB_565);
			}
			Canvas c = new Canvas(b);
			c.scale((float) b.getWidth() / v.getMeasuredWidth(), (float) b.getHeight() / v.getMeasuredHeight());
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
		} else {
			try {
				b = Bitmap.createBitmap(v.getWidth(),
						v.getHeight(), Bitmap.Config.RGB_565);
			} catch (java.lang.OutOfMemoryError e) {
				// a quarter-size bitmap, with the view drawn scaled down into it
				b = Bitmap.createBitmap(v.getWidth() / 4, v.getHeight() / 4,
						Bitmap.Config.RGB_565);
			}

			Canvas c = new Canvas(b);
			// The scale is bitmap size over view size. It is 1 normally, or about 0.25 after the
			// fallback: a 1081-pixel-wide view gives 270/1081, so the whole view still fits.
			c.scale((float) b.getWidth() / v.getWidth(), (float) b.getHeight() / v.getHeight());
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
		}

		return b;
	}

	@SuppressLint("SdCardPath")
	private String saveImage(Bitmap bmSave) {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageName = timeStamp + "_Image";

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmSave.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File f = new File(Environment.getExternalStorageDirectory(), "Cut Paste");
		f.mkdirs();
		File imageFile = new File(f, imageName + ".jpg");
		try {
			imageFile.createNewFile();
			try (FileOutputStream fo = new FileOutputStream(imageFile)) {
				fo.write(bytes.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_SHORT)
				.show();
		return imageName;
	}

	
	// btnEff0 puts bmOriginal back into imgf. Each other effect id starts a task on src that
	// targets imgf, and unknown ids do nothing.
	public void onClickImgButton(View v) {
		switch (v.getId()) {
		
		case R.id.btnEff0:
			imgf.setImageBitmap(bmOriginal);
			break;

		case R.id.btnEff1:
			new doGreyscale(this, src, imgf).execute();
			break;

		case R.id.btnEff2:
			new doInvert(this, src, imgf).execute();
			break;

		case R.id.btnEff3:
			new doGamma(this, src, imgf).execute();
			break;

		case R.id.btnEff4:
			new createContrast(this, src, imgf).execute();
			break;

		case R.id.btnEff5:
			new doBrightness(this, src, imgf).execute();
			break;
		
		case R.id.btnEff6:
			new sharpen(this, src, imgf).execute();
			break;
		
		case R.id.btnEff7:
			new boost(this, src, imgf).execute();
			break;
		
		case R.id.btnEff8:
			new TintColor(this, src, imgf).execute();
			break;
		}
	}
	

}
