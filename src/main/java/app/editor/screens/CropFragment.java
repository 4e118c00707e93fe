/*
 * Crop screen that decodes the image at the path argument, waits for the root layout to be
 * measured, resizes that layout to the image's aspect ratio and then fills it with a CropView
 * built on the bitmap. On the first view creation CropLayoutListener measures the root, stores
 * viewSize and calls fitCropView; later view creations reuse the stored viewSize. CropView is
 * given dialogListener, whose buttons either reset the crop or replace this screen with
 * CutPhotoFragment, passing the path and the crop view's viewWidth and viewHeight.
 */
package app.editor.screens;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import arrow.cutpaste.photos.R;

import app.crop.CropView;
import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import selfie.editor.util.FileUtils;

public class CropFragment extends Fragment {
    /**
     * Decoded in onViewCreated and passed to each new CropView, so it must be set before
     * fitCropView runs.
     */
    public Bitmap bitmap;
    public FileUtils imageHelper;
    public View helpView;
    public ImageView closeButton;

    /**
     * Handles the crop dialog: neutral cancels and resets the crop,
     * negative and positive open the cut photo screen with different flags
     */
    public DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
                case DialogInterface.BUTTON_NEUTRAL:
                    // Neutral keeps this screen: the dialog is cancelled, and the crop view's
                    // shape is closed and reset.
                    dialogInterface.cancel();
                    cropView.closeShape();
                    cropView.reset();
                    break;
                // Negative and positive differ only in the third argument to
                // CutPhotoFragment.newArguments, false here and true below; both pass this class
                // name as the second argument to replaceFragment.
                case DialogInterface.BUTTON_NEGATIVE:
                    ((BaseActivity) getActivity()).replaceFragment(
                            CutPhotoFragment.class.getName(),
                            CropFragment.class.getName(),
                            CutPhotoFragment.newArguments(path,
                                    true,
                                    false,
                                    cropView.viewWidth,
                                    cropView.viewHeight));
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    ((BaseActivity) getActivity()).replaceFragment(
                            CutPhotoFragment.class.getName(),
                            CropFragment.class.getName(),
                            CutPhotoFragment.newArguments(path,
                                    true,
                                    true,
                                    cropView.viewWidth,
                                    cropView.viewHeight));
                    break;

                default:
                    break;
            }
        }
    };

    public FrameLayout rootLayout;
    public CropView cropView;
    /**
     * Root layout size in pixels, set by CropLayoutListener after the first layout pass; it stays
     * on the fragment, so a recreated view skips measuring.
     */
    public Point viewSize;
    public String path;

    /**
     * Returns only the argument Bundle, not a fragment; the caller attaches it so onCreate can
     * read "path".
     */
    public static Bundle newInstance(String path) {
        // This method is used to pass arguments to the fragment.
        Bundle args = new Bundle();
        args.putString("path", path);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments built by newInstance; with no arguments args is null and reading the
        // path throws.
        Bundle args = getArguments();
        path = args.getString("path");
        imageHelper = FileUtils.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.cutPhoto);
        ((BaseActivity) getActivity()).setHelpItemVisible(true);
        View rootView = inflater.inflate(R.layout.frag_crop, container, false);
        // The help overlay is part of the inflated layout and the cross button hides it; the
        // action bar's help item is shown here and hidden again in onDestroyView.
        helpView = rootView.findViewById(R.id.contHelp);
        rootLayout = (FrameLayout) rootView.findViewById(R.id.root);
        closeButton = (ImageView) rootView.findViewById(R.id.cross);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpView.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).setHelpItemVisible(false);

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Decoded again on every view creation, with 2000 and 2000 passed to decodeUpright, before
        // either branch below needs the bitmap.
        bitmap = imageHelper.decodeUpright(path, 2000, 2000);
        if (viewSize == null) {
            // Get the size of the root layout if it is not created before
            View v = rootLayout;
            if (v != null) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                // Adding a listener to an observer that is no longer alive throws
                // IllegalStateException, so registration is skipped in that case.
                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new CropLayoutListener(this, v));
                }
            }
        } else {
            // viewSize is already known from an earlier view, so the crop view can be fitted at
            // once.
            fitCropView(rootLayout);
        }
    }

    public void fitCropView(View view) {
        Point imageSize = new Point(bitmap.getWidth(), bitmap.getHeight());
        Point displaySize = viewSize;

        // Example: a 2000x1000 bitmap gives ratio 2.0, and in a 1080x1920 root the width-first
        // size 1080x540 fits. A 1000x2000 bitmap gives 0.5, its height of 2160 exceeds 1920, so
        // the size becomes 960x1920.
        float imageRatio = (float) imageSize.x / imageSize.y;
        // Resize the image according to the width of the view
        float width = displaySize.x;
        float height = width / imageRatio;
        if (height > displaySize.y) {
            // Too tall: resize the image according to the height of the view
            height = displaySize.y;
            width = height * imageRatio;
        }
        // The int casts truncate fractions, so the fitted size can be up to one pixel smaller than
        // the exact value.
        Point fittedSize = new Point((int) width, (int) height);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = fittedSize.x;
        params.height = fittedSize.y;
        view.setLayoutParams(params);
        // The CropView is created only here, after the root has been resized, so the uses of
        // cropView in dialogListener come after this point; MATCH_PARENT makes it fill the fitted
        // root.
        cropView = new CropView(getActivity(), bitmap, dialogListener);
        rootLayout.addView(cropView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
