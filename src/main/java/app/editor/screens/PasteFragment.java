/*
 * Paste editor screen that shows the image at path as the background, optionally overlays a
 * movable cut image from cutPicPath, and lets the user add cut files, stickers and text before
 * saveImage captures mainLayout as a JPEG and opens the share screen. The same screen serves
 * sticker and meme modes by hiding buttons in onViewCreated. Cut PNG files are listed on a
 * background thread by loadFilesTask, which hands off to updateAdapterTask on the UI thread. Each
 * toolbar tap stores a pending action code and shows an interstitial if one is loaded, so the ad
 * listener can run the action after the ad closes; otherwise the action runs immediately.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;

import app.ui.adapter.FileAdapter;
import app.crop.StickerTouchListener;
import caltenor.com.selfiecameraeditorapp.Splash_Screen;
import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;
import selfie.editor.util.AnimationHelper;
import selfie.editor.util.AppUtils;
import selfie.editor.util.FileUtils;

public class PasteFragment extends Fragment implements View.OnClickListener {
    // This is like the args object
    public String path;
    /**
     * Path of a cut image to overlay as mainImage; null when the arguments come from the
     * sticker/text overload of newInstance.
     */
    public String cutPicPath;
    public FileUtils imageHelper;
    public AnimationHelper animationHelper;
    public Bitmap bitmap;
    /**
     * Measured size of mainLayout used by fitView; it stays null until the first layout pass,
     * which tells onViewCreated to register a layout listener.
     */
    public Point viewSize;
    /**
     * Mode flags from the arguments, both false by default; if both are set, sticker mode applies
     * because onViewCreated checks it first.
     */
    public boolean isSticker;
    public boolean isText;
    /**
     * View containing all of the other views (LAYOUT ROOT)
     */
    public FrameLayout mainLayout;
    /**
     * Main background image
     */
    public ImageView bgImage;
    /**
     * Main cut out image
     */
    public ImageView mainImage;
    /**
     * All the cut out images
     */
    public File[] cutFiles;
    /**
     * Cut out images adapter
     */
    public FileAdapter adapter;
    /**
     * Made visible while loadFilesTask runs and hidden by updateAdapterTask.
     */
    public View progressBar;
    public RecyclerView recyclerView;

    /**
     * Facebook interstitial, created only when the configured placement does not contain
     * "ca-app-".
     */
    public InterstitialAd interstitialAd;

    public StickerView stickerView;


    /**
     * Action codes set by onClick before an interstitial is shown: 1 gallery, 2 paste list, 3
     * sticker sheet, 4 text sheet; PasteAdListener reads pendingAdmobAction when the AdMob ad
     * closes.
     */
    public int pendingFacebookAction;
    public int pendingAdmobAction;

    /**
     * AdMob interstitial, created only when the configured unit ID contains "ca-app-".
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;


    public final void loadAdmobAd() {
        // A new request is built on each call; it runs once when the view is created and again
        // after each close, so the next tap can show an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    // Loads cut out files in the background and then runs the updateAdapterTask on the UI thread
    // Called one time at onViewCreated
    public Runnable loadFilesTask = new Runnable() {
        @Override
        public void run() {
            // Only load .png files
            File cutFolder = imageHelper.getAppDirectory(getActivity(), "Cut");
            // Keeps only non-empty regular files whose path ends in ".png"; a null folder leaves
            // cutFiles null, and then no adapter is built.
            cutFiles = cutFolder == null ? null : cutFolder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.isFile() && file.length() > 0 && file.toString().endsWith(".png");
                }
            });
            // Names hold the save time, so sorting them in reverse gives newest first.
            if (cutFiles != null) Arrays.sort(cutFiles, Collections.reverseOrder());
            // The thread can finish after the fragment is detached, when getActivity returns null;
            // the UI update is then dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(updateAdapterTask);
            }
        }
    };

    // Task which initializes the cut files adapter on the UI thread
    // called one time at onViewCreated

    public Runnable updateAdapterTask = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            // This always runs after onViewCreated has made the bar visible: it is posted from
            // another thread, so it waits until the UI thread has finished that method.
            progressBar.setVisibility(View.GONE);
            if (cutFiles != null) {
                // Item size is 100 dp converted to pixels; an empty array still gets an adapter
                // with no items, while null leaves the list without one.
                adapter = new FileAdapter(getActivity(), cutFiles,
                        AppUtils.getInstance().dpToPx(getActivity(), 100.0F),
                        new CutFileClickListener(PasteFragment.this));
                recyclerView.setAdapter(adapter);
            }
        }
    };

    /**
     * Returns the argument Bundle only; cutPicPath may be null, and then no overlay image is
     * loaded.
     */
    public static Bundle newInstance(String path, String cutPicPath) {
        // This method is used to pass arguments to the fragment.
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("cutPicPath", cutPicPath);
        return args;
    }

    /**
     * Builds on the two-string overload with a null cutPicPath, so sticker and text modes start
     * without an overlay.
     */
    public static Bundle newInstance(String path, boolean isSticker, boolean isText) {
        Bundle args = newInstance(path, null);
        args.putBoolean("isSticker", isSticker);
        args.putBoolean("isText", isText);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        path = args.getString("path");
        cutPicPath = args.getString("cutPicPath");
        // containsKey leaves the flags false when the arguments come from the two-string overload.
        if (getArguments().containsKey("isSticker")) {
            isSticker = args.getBoolean("isSticker");
        }
        if (getArguments().containsKey("isText")) {
            isText = args.getBoolean("isText");
        }
        imageHelper = FileUtils.getInstance();
        animationHelper = AnimationHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.paste);
        ((BaseActivity) getActivity()).setSaveItemVisible(true);
        // The save menu item is shown here and hidden again in onDestroyView.
        View rootView = inflater.inflate(R.layout.frag_paste, container, false);
        // Initialize member view here;

        mainLayout = (FrameLayout) rootView.findViewById(R.id.flMain);

        addPhotoButton = rootView.findViewById(R.id.ivAddPhoto);
        addPhotoButton.setOnClickListener(this);
        bgImage = (ImageView) rootView.findViewById(R.id.ivBg);
        mainImage = (ImageView) rootView.findViewById(R.id.ivMain);
        pasteButton = rootView.findViewById(R.id.ivPaste);
        pasteButton.setOnClickListener(this);
        stickerButton = rootView.findViewById(R.id.ivSticker);
        stickerButton.setOnClickListener(this);
        textButton = rootView.findViewById(R.id.ivText);
        textButton.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvPaste);
        stickerView = (StickerView) rootView.findViewById(R.id.stickerView);

        // The first ad config's pastefragInter picks the network: a value containing "ca-app-" is
        // used as an AdMob unit ID, any other value as a Facebook placement. With no config,
        // neither interstitial is created and onClick runs each action directly.
        if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
            if (Splash_Screen.adConfigs.get(0).pastefragInter.contains("ca-app-")) {
                try {
                    admobInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
                    admobInterstitial.setAdUnitId(Splash_Screen.adConfigs.get(0).pastefragInter);
                    admobInterstitial.setAdListener(new PasteAdListener(this));
                    // Loaded right away so an ad can be ready by the first tap.
                    loadAdmobAd();
                } catch (Exception e) {
                }
            } else {
                interstitialAd = new InterstitialAd(getActivity(), Splash_Screen.adConfigs.get(0).pastefragInter);
                try {
                    interstitialAd.setAdListener(new StickerInterstitialListener(this));
                    interstitialAd.loadAd();
                } catch (Exception e) {

                }
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).setSaveItemVisible(false);

        super.onDestroyView();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Decoded with 2000 and 2000 passed to decodeUpright; fitView later reads this bitmap's
        // aspect ratio, so it has to be set before the layout listener fires.
        bitmap = imageHelper.decodeUpright(path, 2000, 2000);
        bgImage.setImageBitmap(bitmap);

        // Sticker mode keeps only the sticker button; text mode keeps only the text button.
        if (isSticker) {
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.sticker);
            pasteButton.setVisibility(View.GONE);
            addPhotoButton.setVisibility(View.GONE);
            textButton.setVisibility(View.GONE);

        } else if (isText) {
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.memeCreator);
            pasteButton.setVisibility(View.GONE);
            addPhotoButton.setVisibility(View.GONE);
            stickerButton.setVisibility(View.GONE);

        }
        if (cutPicPath != null) {
            loadImage(cutPicPath, mainImage);
        }
        // As on the crop screen, the first view creation waits for layout through
        // StickerLayoutListener, and a known viewSize is applied at once.
        if (viewSize == null) {
            // Get the size of the root layout if it is not created before
            View v = mainLayout;
            if (v != null) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new StickerLayoutListener(this, v));
                }
            }
        } else {
            fitView(mainLayout);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // The file scan runs off the UI thread; the progress bar stays visible until
        // updateAdapterTask hides it.
        new Thread(loadFilesTask).start();
        progressBar.setVisibility(View.VISIBLE);
        // Queued with post so slideOut runs after onViewCreated returns; the list stays out until
        // the paste button calls slideIn.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                animationHelper.slideOut(recyclerView, null);
            }
        });
    }

    /**
     * Loads an image into the view and makes it movable; removing it recycles the bitmap
     */
    public final void loadImage(final String path, final ImageView view) {
        // The bitmap is a local captured by the callback, so a double-tap on a view frees only
        // that view's own bitmap.
        final Bitmap bitmap = imageHelper.decodeUpright(path, 2000, 2000);
        view.setImageBitmap(bitmap);
        StickerTouchListener listener = new StickerTouchListener();
        listener.setOnTransformListener(new StickerTouchListener.TransformCallback() {
            @Override
            public void onDoubleTap(StickerTouchListener v) {
                bitmap.recycle();
                mainLayout.removeView(view);
            }
        });
        view.setOnTouchListener(listener);
    }

    public void fitView(View view) {
        Point imageSize = new Point(bitmap.getWidth(), bitmap.getHeight());
        Point displaySize = viewSize;

        // Same fit as on the crop screen: a 1500x1000 image in a 1080x1920 root has ratio 1.5 and
        // gets 1080x720; a 1000x2000 image would be 2160 tall, so it becomes 960x1920.
        float imageRatio = (float) imageSize.x / imageSize.y;
        // Resize the image according to the width of the view
        float width = displaySize.x;
        float height = width / imageRatio;
        if (height > displaySize.y) {
            // Too tall: resize the image according to the height of the view
            height = displaySize.y;
            width = height * imageRatio;
        }
        Point fittedSize = new Point((int) width, (int) height);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = fittedSize.x;
        params.height = fittedSize.y;
        // Unlike fitCropView, nothing is added here; the existing children are laid out inside the
        // resized root.
        view.setLayoutParams(params);
    }

    /**
     * Adds a new ImageView to the FrameLayout
     */
    public void addStickerView(String path, Context context) {
        // The new view copies mainImage's layout params and starts at half scale.
        ImageView view = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mainImage.getLayoutParams());
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        // Index childCount - 1 puts it just below the current last child: with four children it
        // goes to index 3, and the former top child stays above it.
        mainLayout.addView(view, mainLayout.getChildCount() - 1, params);
        loadImage(path, view);
    }


    public View pasteButton;
    public View textButton;
    public View addPhotoButton;
    public View stickerButton;


    // Shows a loaded interstitial and remembers the tool, otherwise runs the tool directly
    @Override
    public void onClick(View v) {
        // The network branch follows the first config's pastefragInter, as in onCreateView;
        // without a config, every action runs at once.
        switch (v.getId()) {
            case R.id.ivSticker:
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if (Splash_Screen.adConfigs.get(0).pastefragInter.contains("ca-app-")) {
                        // Set before show so PasteAdListener finds the code when the ad closes.
                        pendingAdmobAction = 3;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            showStickerDialog();
                        }
                    } else {
                        pendingFacebookAction = 3;
                        // The Facebook path uses pendingFacebookAction and a null check on
                        // interstitialAd instead.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            showStickerDialog();
                        }
                    }
                }else {
                    showStickerDialog();
                }
                break;
            case R.id.ivText:

                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if (Splash_Screen.adConfigs.get(0).pastefragInter.contains("ca-app-")) {
                        pendingAdmobAction = 4;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            showTextDialog();
                        }
                    } else {
                        pendingFacebookAction = 4;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            showTextDialog();
                        }

                    }
                } else {
                    showTextDialog();
                }
                break;
            case R.id.ivPaste:
                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if (Splash_Screen.adConfigs.get(0).pastefragInter.contains("ca-app-")) {
                        pendingAdmobAction = 2;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            // Slides in the cut-file list so a cut image can be picked.
                            animationHelper.slideIn(recyclerView, null);
                        }
                    } else {
                        pendingFacebookAction = 2;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            animationHelper.slideIn(recyclerView, null);
                        }
                    }
                } else {
                    animationHelper.slideIn(recyclerView, null);
                }
                break;
            case R.id.ivAddPhoto:

                if (Splash_Screen.adConfigs != null && Splash_Screen.adConfigs.size() > 0) {
                    if (Splash_Screen.adConfigs.get(0).pastefragInter.contains("ca-app-")) {
                        pendingAdmobAction = 1;
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    } else {
                        pendingFacebookAction = 1;
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            ((MainActivity) getActivity()).handleAction("GALLERY");
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).handleAction("GALLERY");
                }
                break;
        }
    }


    public final void showStickerDialog() {
        StickerSheetFragment dialog = new StickerSheetFragment();

        // Shown with the child fragment manager and tagged with the class name.
        dialog.show(getChildFragmentManager(), StickerSheetFragment.class.getName());

    }

    public final void showTextDialog() {
        TextSheet dialog = new TextSheet();
        dialog.show(getChildFragmentManager(), TextSheet.class.getName());
    }




    /**
     * Adds a text sticker to the StickerView
     */
    public void addTextSticker(String text, int textColor, String font) {
        // Null or empty text adds nothing, since TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(text)) {
            TextSticker sticker = new TextSticker(getActivity());
            sticker.text = text;
            sticker.textPaint.setColor(textColor);
            sticker.resizeText();
            // font is an asset path; createFromAsset loads the typeface from the app's assets.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), font);
            sticker.textPaint.setTypeface(typeface);
            sticker.alignment = Layout.Alignment.ALIGN_CENTER;
            stickerView.addSticker(sticker);
        }
    }


    public void saveImage() {
        // Captures the whole mainLayout, so the background, the cut images and the other children
        // appear in the output at the fitted size.
        final Bitmap outputBitmap = imageHelper.captureView(mainLayout);
        File out = imageHelper.newImageFile(".jpg", getActivity(), null);
        String path = imageHelper.saveAsJpeg(outputBitmap, out.getPath());
        // Recycled right after saving, since only the returned path is used afterwards.
        outputBitmap.recycle();

        // With a null path nothing more happens: no scan, no toast and no share screen.
        if (path != null) {
            // Add the image to system gallery...
            imageHelper.scanFile(getActivity(), path);
            Toast toast = Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Open the share screen with the saved path
            ((BaseActivity) getActivity()).startSubActivity(
                    ShareFragment.class.getName(),
                    ShareFragment.newInstance(path, R.string.saved));
        }

    }


}
