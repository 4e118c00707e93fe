/*
 * Runs the collage editor screen: a frame holding a background image, added photos and stickers,
 * sized to a fixed 540:800 aspect once its measured size is known. On view creation it wires three
 * horizontal lists (background colours, textures, saved cut-outs) and builds the boom menu, whose
 * buttons route through BoomMenuClickListener. It also starts a worker thread that lists saved PNG
 * cut-outs and hands them to the paste list on the UI thread. Tapping a cut-out adds it as a
 * movable photo, and capture() renders the frame to a JPEG and opens the share screen.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ColorAdapter;
import app.ui.adapter.FileAdapter;
import app.ui.adapter.CutImageAdapter;
import app.crop.FrameTable;
import app.crop.StickerTouchListener;
import selfie.editor.model.Size;
import selfie.editor.util.AnimationHelper;
import selfie.editor.util.AppUtils;
import selfie.editor.util.Callback;
import selfie.editor.util.FileUtils;

import arrow.cutpaste.photos.R;

import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.ButtonPlaceEnum;
import com.nightonke.boommenu.PiecePlaceEnum;
import com.nightonke.boommenu.TextOutsideCircleButton;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;

public class CollageFragment extends Fragment {
    public AnimationHelper animator;
    public int defaultTextureRes;
    public BoomMenuButton boomMenu;
    public View textureContainer;
    public FileAdapter pasteAdapter;
    /**
     * Written by loadCutFilesTask on a worker thread and read by updateUiTask on the UI thread;
     * null when the Cut directory is missing or can't be listed.
     */
    public File[] cutFiles;
    public FrameLayout mainFrame;
    public FileUtils fileManager;
    public ImageView bgImage, mainImage;
    /**
     * Measured size of mainFrame, set by LayoutSizeListener; it is a fragment field, so it
     * outlives the view and a recreated view is fitted at once.
     */
    public Point viewSize;
    public View progressBar;
    public RecyclerView colorList, pasteList, textureList;
    public StickerView stickerView;
    public CutImageAdapter textureAdapter;
    /**
     * Runs on the thread started in onViewCreated; the filter keeps only non-empty regular files
     * whose path ends in the PNG extension.
     */
    public Runnable loadCutFilesTask = new Runnable() {
        @Override
        public void run() {
            File rootPath = fileManager.getAppDirectory(getActivity(), "Cut");
            cutFiles = rootPath == null ? null : rootPath.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.isFile()
                            && file.length() > 0L
                            && file.toString().endsWith(fileManager.EXTENSION_PNG);
                }
            });
            // Names hold the save time, so sorting them in reverse gives newest first.
            if (cutFiles != null)
                Arrays.sort(cutFiles, Collections.reverseOrder());
            // The fragment may have been detached while the listing ran, and in that case the
            // results are never shown.
            if (getActivity() != null)
                getActivity().runOnUiThread(updateUiTask);
        }
    };
    /**
     * Indexed by boom-button position in onViewCreated, so each array needs at least as many
     * entries as the layout's piece count, and its order must match the cases in
     * BoomMenuClickListener.
     */
    public int[] boomIcons = new int[]{R.mipmap.add_photo, R.mipmap.paste, R.mipmap.sticker, R.mipmap.text,
            R.mipmap.texture},
            boomLabels = new int[]{R.string.addPhoto, R.string.paste, R.string.sticker, R.string.text,
            R.string.texture};
    public Runnable updateUiTask = new Runnable() {
        @Override
        public void run() {
            // The spinner is hidden even when no files were found, which leaves the paste list
            // empty.
            progressBar.setVisibility(View.GONE);
            if (cutFiles == null) return;
            // Thumbnails are 100 dp; FileClickListener reads the tapped File from the view tag and
            // passes its path to addPhotoView.
            pasteAdapter = new FileAdapter(getActivity(), cutFiles, AppUtils.getInstance().dpToPx(getActivity(), 100),
                    new FileClickListener(CollageFragment.this));
            pasteList.setAdapter(pasteAdapter);
        }
    };

    /**
     * Sizes v to the largest 540:800 box inside viewSize, so viewSize must be set first. For
     * 1080×1920 the height from the full width is 1080/0.675 = 1600, which fits, giving 1080×1600.
     * For 1080×1200 that height overflows, so the height becomes 1200 and the width 1200×0.675 =
     * 810.
     */
    public void fitViewToAspect(View v) {
        Point aspect = new Point(540, 800);
        // Largest size with the aspect ratio that fits into the measured view size
        float ratio = (float) aspect.x / aspect.y;
        float width = viewSize.x;
        float height = width / ratio;
        if (height > viewSize.y) {
            height = viewSize.y;
            width = height * ratio;
        }
        Point fit = new Point((int) width, (int) height);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = fit.x;
        lp.height = fit.y;
        v.setLayoutParams(lp);
    }

    /**
     * Adds a cut-out at half scale, with the same layout size as mainImage, inserted just below
     * the frame's current last child so that child stays on top. ImageViewRemovalListener frees
     * the bitmap and removes the view on a double tap.
     */
    public void addPhotoView(String imagePath) {
        ImageView photoImage = new ImageView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mainImage.getLayoutParams());
        photoImage.setScaleX(.5f);
        photoImage.setScaleY(.5f);
        mainFrame.addView(photoImage, mainFrame.getChildCount() - 1, layoutParams);
        Bitmap bitmap = fileManager.decodeUpright(imagePath, 2000, 2000);
        photoImage.setImageBitmap(bitmap);
        StickerTouchListener listener = new StickerTouchListener();
        listener.setOnTransformListener(new ImageViewRemovalListener(this, bitmap, photoImage));
        photoImage.setOnTouchListener(listener);
    }

    /**
     * Renders mainFrame and its children to a bitmap and writes it as a new JPEG. It then
     * registers the file with the media scanner, shows a centred toast and opens ShareFragment for
     * the saved path.
     */
    public void capture() {
        Bitmap collageBitmap = fileManager.captureView(mainFrame);
        String savedPath = fileManager.saveAsJpeg(
                collageBitmap, fileManager.newImageFile(".jpg", getActivity(), null).getPath());
        // The bitmap is recycled before the result is checked, so it is freed on both success and
        // failure; a null path ends the method with no message.
        collageBitmap.recycle();
        if (savedPath == null) return;
        fileManager.scanFile(getActivity(), savedPath);
        Toast toast = Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        ((BaseActivity) getActivity()).startSubActivity(ShareFragment.class.getName(),
                ShareFragment.newInstance(savedPath, R.string.saved));
    }

    public void showTextSheet() {
        TextSheet textSheet = new TextSheet();
        textSheet.show(getChildFragmentManager(), TextSheet.class.getName());
    }

    public void showStickerSheet() {
        StickerSheetFragment dialogFragment = new StickerSheetFragment();
        dialogFragment.show(getChildFragmentManager(), StickerSheetFragment.class.getName());
    }

    /**
     * Null or empty text adds nothing. fontName is an assets path, and Typeface.createFromAsset
     * throws if no such asset exists.
     */
    public void addTextSticker(String text, int color, String fontName) {
        if (TextUtils.isEmpty(text)) return;
        TextSticker textSticker = new TextSticker(getActivity());
        textSticker.text = text;
        textSticker.textPaint.setColor(color);
        textSticker.resizeText();
        textSticker.textPaint.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fontName));
        textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
        stickerView.addSticker(textSticker);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared helpers are fetched before any view exists, so the tasks and listeners created
        // later can use them.
        fileManager = FileUtils.getInstance();
        animator = AnimationHelper.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.collageCreation);
        ((BaseActivity) getActivity()).setSaveItemVisible(true);
        View layout = inflater.inflate(R.layout.frag_collage, container, /* attachToRoot= */ false);
        boomMenu = layout.findViewById(R.id.bmb);
        textureContainer = layout.findViewById(R.id.contTexture);
        mainFrame = layout.findViewById(R.id.flMain);
        bgImage = layout.findViewById(R.id.ivBg);
        mainImage = layout.findViewById(R.id.ivMain);
        progressBar = layout.findViewById(R.id.progressBar);
        colorList = layout.findViewById(R.id.rvColor);
        pasteList = layout.findViewById(R.id.rvPaste);
        textureList = layout.findViewById(R.id.rvTexture);
        stickerView = layout.findViewById(R.id.stickerView);
        return layout;
    }

    /**
     * Hides the save action that onCreateView showed, so it does not stay visible on other
     * screens.
     */
    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).setSaveItemVisible(false);
        super.onDestroyView();
    }

    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first texture's height field is passed as a drawable resource id, which makes that
        // texture the starting background.
        defaultTextureRes = FrameTable.textures[0].height;
        bgImage.setImageResource(defaultTextureRes);
        // viewSize may be kept from an earlier view. If it is null, the frame has not been
        // measured yet, so fitting waits for the first global layout through LayoutSizeListener.
        if (viewSize == null) {
            final View v = mainFrame;
            if (v != null) {
                ViewTreeObserver vto = v.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new LayoutSizeListener(this, v));
                }
            }
        } else {
            fitViewToAspect(mainFrame);
        }
        pasteList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, /* reverseLayout= */ false));
        pasteList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        textureList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, /* reverseLayout= */ false));
        textureList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, /* reverseLayout= */ false));
        colorList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        colorList.setAdapter(new ColorAdapter(getActivity(), new Callback() {
            @Override
            public void onResult(Object result) {
                int color = (int) result;
                // Clearing the image with resource 0 lets the chosen background colour show.
                bgImage.setImageResource(0);
                bgImage.setBackgroundColor(color);
            }
        }));
        // Created once per fragment and reused when the view is recreated. A texture tap reads the
        // Size from the view tag and makes the background transparent, so no earlier colour sits
        // behind the texture.
        if (textureAdapter == null)
            textureAdapter = new CutImageAdapter(getActivity(),
                    FrameTable.textures,
                    AppUtils.getInstance().dpToPx(getActivity(), 50),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View btn) {
                            Size size = (Size) btn.getTag();
                            bgImage.setImageResource(size.height);
                            bgImage.setBackgroundColor(Color.TRANSPARENT);
                        }
                    });
        textureList.setAdapter(textureAdapter);
        // Listing runs off the UI thread, and the spinner stays visible until updateUiTask runs.
        new Thread(loadCutFilesTask).start();
        progressBar.setVisibility(View.VISIBLE);
        // Deferred with post so it runs after onViewCreated returns and the views are attached.
        // Both panels start hidden, and boom buttons 1 and 4 slide them in.
        pasteList.post(new Runnable() {
            @Override
            public void run() {
                animator.slideOut(pasteList, null);
                animator.slideOut(textureContainer, null);
            }
        });
        boomMenu.setButtonEnum(ButtonEnum.TextOutsideCircle);
        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_1);
        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_1);
        // One builder per piece of the DOT_5_1 layout; each gets the icon and label at its index
        // and a BoomMenuClickListener that receives the tapped index.
        for (int i = 0; i < boomMenu.getPiecePlaceEnum().pieceNumber(); i++) {
            TextOutsideCircleButton.Builder builder = new TextOutsideCircleButton.Builder();
            // Icon and label go to the builder and to a button it has already built
            int iconRes = boomIcons[i];
            if (builder.normalImageRes != iconRes) {
                builder.normalImageRes = iconRes;
                TextOutsideCircleButton button = builder.button();
                if (button != null) {
                    button.normalImageRes = iconRes;
                    button.updateImage();
                }
            }
            int labelRes = boomLabels[i];
            if (builder.normalTextRes != labelRes) {
                builder.normalTextRes = labelRes;
                TextOutsideCircleButton button = builder.button();
                if (button != null) {
                    button.normalTextRes = labelRes;
                    button.updateText();
                }
            }
            builder.listener = new BoomMenuClickListener(this);
            boomMenu.addBuilder(builder);
        }
    }

}
