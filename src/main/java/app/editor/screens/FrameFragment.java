/*
 * Shows a decoded photo with a frame image laid over it, lets the user pick the frame from a
 * horizontal list, and saves the combined result. onCreate reads the photo path from the
 * arguments. onViewCreated decodes the photo, fills both image views and wires the list, and a
 * LayoutListener added there later resizes the frame container with fitSize once its size is
 * known. saveImage captures the container view to a JPEG, registers it with the media scanner and
 * opens the share screen.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ColorBorderAdapter;
import app.crop.FrameTable;
import selfie.editor.util.Callback;
import selfie.editor.util.FileUtils;

import arrow.cutpaste.photos.R;


import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;

/**
 * Frames tool.
 */

public class FrameFragment extends Fragment {

    /**
     * Upper bound, in pixels, for both width and height when decoding the source photo.
     */
    private static final int MAX_DECODE_PIXELS = 2000;

    public int[] frameIds;
    public ImageView overlayImage, mainImage;
    public View bottomToolbar, mainFrame;
    public String sourcePath;
    public int selectedIndex;
    public Point displaySize;
    public ColorBorderAdapter adapter;
    public FileUtils fileUtils;
    public Bitmap sourceBitmap;
    public RecyclerView overlayList;

    /**
     * Returns an argument bundle, not a fragment; the "source" key must match the one onCreate
     * reads.
     */
    public static Bundle newInstance(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("source", path);
        return bundle;
    }

    public void saveImage() {
        // Capturing the container view saves the photo and the overlay exactly as laid out on
        // screen, at the view's size.
        Bitmap bitmap = fileUtils.captureView(mainFrame);
        String output = fileUtils.saveAsJpeg(bitmap, fileUtils.newImageFile(".jpg", getActivity(), null).getPath());
        bitmap.recycle();

        // A null output leaves the user on this screen with no message.
        if (output != null) {
            fileUtils.scanFile(getActivity(), output);
            Toast toast = Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            ((BaseActivity) getActivity()).startSubActivity(ShareFragment.class.getName(), ShareFragment.newInstance(output, R.string.saved));
        }
    }
    //--- LIFECYCLE ---

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments must have been set from newInstance; getArguments returns null otherwise.
        sourcePath = args.getString("source");
        selectedIndex = 0;
        fileUtils = FileUtils.getInstance();
        frameIds = FrameTable.overlayFrames;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.frames);
        ((BaseActivity) getActivity()).setSaveItemVisible(true);
        View rootView = inflater.inflate(R.layout.frag_border, container, false);
        bottomToolbar = rootView.findViewById(R.id.bottomToolbar);

        mainFrame = rootView.findViewById(R.id.flMain);
        mainImage = (ImageView) rootView.findViewById(R.id.ivMain);

        overlayImage = (ImageView) rootView.findViewById(R.id.ivOverlay);


        overlayList = (RecyclerView) rootView.findViewById(R.id.rvOverlay);

        return rootView;
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Decoding has to happen before the layout listener is added, because that listener reads
        // this bitmap's size.
        sourceBitmap = fileUtils.decodeUpright(sourcePath, MAX_DECODE_PIXELS, MAX_DECODE_PIXELS);

        if (mainFrame != null) {
            final View layoutView = mainFrame;
            ViewTreeObserver vto = layoutView.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new LayoutListener(this, layoutView));
            }
        }

        mainImage.setImageBitmap(sourceBitmap);
        overlayImage.setImageResource(frameIds[selectedIndex]);

        overlayList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The adapter is reused when the view is recreated, and selectedIndex is kept with it; its
        // callback swaps the overlay image when a frame is tapped.
        if (adapter == null) {

            adapter = new ColorBorderAdapter(getActivity(), frameIds, selectedIndex, new Callback() {
                @Override
                public void onResult(Object obj) {
                    selectedIndex = (Integer) obj;
                    overlayImage.setImageResource(frameIds[selectedIndex]);
                }
            });
        }

        overlayList.setAdapter(adapter);
        overlayList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        overlayList.scrollToPosition(this.selectedIndex);
    }

    public Point fitSize(Point size, Point bounds) {

        // Scales size to fit inside bounds while keeping its aspect ratio. A 4000 by 3000 image in
        // 1080 by 1200 bounds gives 1080 by 810. In 1080 by 600 bounds the height caps at 600 and
        // the width becomes 800. Results are truncated to int.
        float aspect = (float) size.x / size.y;

        float fitWidth = bounds.x;

        float fitHeight = fitWidth / aspect;

        if (fitHeight > bounds.y) {
            fitHeight = bounds.y;
            fitWidth = fitHeight * aspect;
        }

        return new Point((int) fitWidth, (int) fitHeight);
    }

}
