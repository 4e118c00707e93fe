/*
 * Shows the result of a cut. For a new image it masks the decoded photo with the polygon traced in
 * CropView, saves the result as a PNG and sizes the frame to match; for an existing file it only
 * displays it. onCreate reads the arguments from the Bundle built by newArguments, so both must
 * use the same keys. Tapping the paste image shows an interstitial when one is loaded and
 * otherwise opens the gallery at once; the ad network is picked from the first ad config. The
 * frame size comes from a one-shot layout listener, or is applied directly once viewSize is known.
 */
package app.editor.screens;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import arrow.cutpaste.photos.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import app.crop.CropView;
import selfie.editor.util.AppUtils;
import selfie.editor.util.FileUtils;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class CutPhotoFragment extends Fragment {

    public String imagePath;
    /**
     * True when the view must build the cut from imagePath and the crop points; false when
     * imagePath is already a finished cut.
     */
    public boolean isNewImage;
    /**
     * Sets the blend used for resultBitmap: true keeps the photo inside the traced shape, false
     * keeps it outside.
     */
    public boolean cropMode;
    /**
     * Size in pixels of the output bitmaps; it is read only for new images, and the list screen
     * passes 0 for both.
     */
    public int targetWidth;
    public int targetHeight;

    /**
     * Measured frame size set by CutLayoutListener; it is null until the first layout, and because
     * the field outlives the view, a recreated view can fit itself at once.
     */
    public Point viewSize;
    public FrameLayout mainFrame;
    public ImageView pasteImage;
    public ImageView mainImage;

    /**
     * Shown in mainImage and saved as PNG; once set, it is reused on view recreation instead of
     * being decoded again.
     */
    public Bitmap resultBitmap;
    /**
     * The newly written PNG for a new cut, or imagePath for an existing one; it stays null if the
     * file could not be created or saved.
     */
    public String savedPath;
    /**
     * Second output of a new cut, which keeps the photo outside the traced shape whatever cropMode
     * is.
     */
    public Bitmap cutBitmap;

    /**
     * Only one of these two interstitials is created, depending on the first ad config; the other
     * stays null.
     */
    public InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd fbInterstitial;
    public FileUtils imageStore;
    public AppUtils displayHelper;

    /**
     * Builds the Bundle that onCreate reads back, so keys here and there must match; for example,
     * the list screen passes its file path, false, false, 0, 0.
     */
    public static Bundle newArguments(String path, boolean isNewImage,
                                      boolean crop, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("isNewImage", isNewImage);
        bundle.putBoolean("crop", crop);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }

    /**
     * Requests a new AdMob interstitial; it is called at setup and again by CutAdClosedListener
     * after each close, and expects adMobInterstitial to exist.
     */
    public final void loadAdMobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so this fragment has to be created with the Bundle
        // from newArguments.
        imagePath = getArguments().getString("path");
        isNewImage = getArguments().getBoolean("isNewImage");
        cropMode = getArguments().getBoolean("crop");
        targetWidth = getArguments().getInt("width");
        targetHeight = getArguments().getInt("height");
        imageStore = FileUtils.getInstance();
        displayHelper = AppUtils.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.cutPhoto);
        ((BaseActivity) getActivity()).setShareItemVisible(false);
        ((BaseActivity) getActivity()).setDeleteItemVisible(true);
        View fragView = inflater.inflate(R.layout.frag_cut, container, false);
        mainFrame = fragView.findViewById(R.id.flMain);
        pasteImage = fragView.findViewById(R.id.ivPaste);
        mainImage = fragView.findViewById(R.id.ivMain);
        // The tap either shows a loaded interstitial or opens the gallery at once; when an ad is
        // shown, the gallery opens later from that ad's close or dismiss listener.
        pasteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size()>0){

                    // ids starting with "ca-app-" are AdMob units, others are Facebook placements
                    if (Splash_Screen.adConfigs.get(0).fragcutInter.contains("ca-app-")) {
                        // An AdMob ad that has not loaded yet falls back to opening the gallery
                        // straight away.
                        if (adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        }
                        else {
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    }
                    else {
                        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                            fbInterstitial.show();
                        }
                        else {
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    }

                }
                else
                    ((MainActivity) getActivity()).handleAction("GALLERY");
            }
        });

        // Uses the same prefix test as the click handler above, so the network created here is the
        // one that handler checks.
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size()>0) {
            if (Splash_Screen.adConfigs.get(0).fragcutInter.contains("ca-app-")) {
                try {
                    adMobInterstitial = new InterstitialAd(getActivity());
                    adMobInterstitial.setAdUnitId(Splash_Screen.adConfigs.get(0).fragcutInter);
                    adMobInterstitial.setAdListener(new CutAdClosedListener(this));
                    loadAdMobAd();
                } catch (Exception e) {
                    // ad setup errors are ignored
                }
            } else {
                // The Facebook ad is constructed outside the try, so only listener setup and
                // loading errors are swallowed.
                fbInterstitial = new com.facebook.ads.InterstitialAd(getActivity(), Splash_Screen.adConfigs.get(0).fragcutInter);
                try {
                    fbInterstitial.setAdListener(new CutInterstitialListener(this));
                    fbInterstitial.loadAd();
                } catch (Exception e) {
                    // ad setup errors are ignored
                }
            }

        }

        return fragView;
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).setShareItemVisible(false);
        ((BaseActivity) getActivity()).setDeleteItemVisible(false);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bitmap is built only the first time; a recreated view shows the existing
        // resultBitmap again.
        if (resultBitmap == null) {
            if (isNewImage) {
                Bitmap origBitmap = imageStore.decodeUpright(imagePath, 2000, 2000);
                // The output is targetWidth x targetHeight whatever the decoded size is; the photo
                // is scaled into it below through the src and dest rectangles.
                resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, origBitmap.getConfig());
                Canvas result = new Canvas(resultBitmap);
                Paint backPaint = new Paint();
                backPaint.setAntiAlias(true);
                backPaint.setDither(true);
                backPaint.setColor(Color.WHITE);
                // A normal blur of radius 30 feathers the mask edge, so the cut has soft borders
                // instead of a hard outline.
                BlurMaskFilter blurMaskFilter = new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL);
                backPaint.setMaskFilter(blurMaskFilter);
                // The path starts at the first point, so the shape is the traced outline alone.
                Path path = new Path();
                // The points are drawn straight onto the target-sized canvas, so they must already
                // be in its coordinates; with no points the path is empty, SRC_IN then leaves the
                // result transparent and SRC_OUT keeps the whole photo.
                for (int i = 0; i < CropView.points.size(); i++) {
                    if (i == 0) path.moveTo(CropView.points.get(i).x, CropView.points.get(i).y);
                    else path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
                }
                // The blurred white shape is drawn first; the alpha it leaves in the bitmap is
                // what the transfer mode below tests against.
                result.drawPath(path, backPaint);
                // Example: with cropMode true, a pixel inside the shape keeps the photo, weighted
                // by the mask alpha, while a pixel outside it becomes transparent.
                if (cropMode)
                    backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                else
                    backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                // The whole photo is mapped onto the whole target, so proportions hold only when
                // both sides scale alike; for example, 1000 x 2000 drawn into 500 x 1000 halves
                // each side.
                Rect src = new Rect(0, 0, origBitmap.getWidth(), origBitmap.getHeight());
                Rect dest = new Rect(0, 0, targetWidth, targetHeight);
                result.drawBitmap(origBitmap, src, dest, backPaint);


                // The same shape is drawn on cutBitmap, so SRC_OUT keeps the photo outside it.
                cutBitmap = Bitmap.createBitmap(targetWidth, targetHeight, origBitmap.getConfig());
                // The same Canvas and Paint are reused on the second bitmap; clearing the transfer
                // mode first lets the shape draw plainly before SRC_OUT is applied.
                result.setBitmap(cutBitmap);
                backPaint.setXfermode(null);
                result.drawPath(path, backPaint);
                backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                result.drawBitmap(origBitmap, src, dest, backPaint);
                // The decoded photo is recycled once both outputs are drawn, so it must not be
                // touched after this point.
                origBitmap.recycle();
            }
            else {
                // An existing cut is decoded as it is, with no masking.
                resultBitmap = imageStore.decodeUpright(imagePath, 2000, 2000);
            }

        }

        mainImage.setImageBitmap(resultBitmap);
        // A new image's PNG is written once; a recreated view keeps the savedPath it already has.
        if (isNewImage && savedPath == null) {
            // Creates a new file in the Cut folder; if no file can be made or saving fails,
            // savedPath stays null and no media scan runs.
            File imageFile = imageStore.newImageFile(".png", getActivity(), "Cut");
            savedPath = imageFile == null ? null : imageStore.saveAsPng(resultBitmap, imageFile.getPath());
            if (savedPath != null) imageStore.scanFile(getActivity(), savedPath);
        } else if (!isNewImage) {
            // An existing cut already lives on disk, so its own path serves as the saved path.
            savedPath = imagePath;
        }
        // Before the first layout the frame has no size, so fitting waits for CutLayoutListener;
        // later views reuse the stored size directly.
        if (viewSize == null) {
            if (mainFrame != null) {
                ViewTreeObserver vto = mainFrame.getViewTreeObserver();
                // A dead observer cannot take listeners, so none is added and the frame keeps its
                // layout size.
                if (vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new CutLayoutListener(this, mainFrame));
                }
            }
        } else {
            fitViewToImage(mainFrame);
        }
    }

    // Resizes the view to the largest size that fits the measured area with the image's aspect ratio.
    public void fitViewToImage(View view) {
        Point imageSize;
        // New images use the target size, which is exactly resultBitmap's size; other cuts use the
        // decoded bitmap's own size.
        if (isNewImage) imageSize = new Point(targetWidth, targetHeight);
        else imageSize = new Point(resultBitmap.getWidth(), resultBitmap.getHeight());
        float imageRatio = (float)imageSize.x / imageSize.y;
        float viewRatio =  (float)viewSize.x / viewSize.y;
        float width = viewSize.x;
        float height = viewSize.y;
        // Example: a 1080 x 1500 area (ratio 0.72) with a 2000 x 1000 image (ratio 2) takes the
        // else branch, giving 1080 x 540; with a 500 x 1000 image (ratio 0.5) the width becomes
        // 1500 * 0.5 = 750.
        if (viewRatio > imageRatio) {
            width = height * imageRatio;
        } else {
            height = width / imageRatio;
        }

        // Truncates to whole pixels and writes them into the view's existing layout params.
        imageSize = new Point((int) width, (int) height);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = imageSize.x;
        lp.height = imageSize.y;
        view.setLayoutParams(lp);
    }
}
