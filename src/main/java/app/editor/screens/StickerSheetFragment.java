/*
 * Bottom sheet for picking a sticker in two steps. It first shows a two-column grid of categories
 * from FrameTable.themes; tapping one switches the same RecyclerView to a three-column grid of
 * that category's stickers, and a back button returns to the categories. StickerSelectListener
 * handles the chosen sticker and adds it to the host fragment. Both adapters are created once and
 * kept in fields, while the layout managers are rebuilt on every setupDialog call.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.adapter.ImageAdapter;
import app.ui.adapter.PhotoAdapter;
import app.crop.FrameTable;
import selfie.editor.model.ColorTable;
import selfie.editor.util.Callback;

public class StickerSheetFragment extends BottomSheetDialogFragment {

    public View backContainer;
    public ImageView backButton;
    public ImageView categoryIcon;

    public RecyclerView stickerList;
    public TextView categoryName;

    public GridLayoutManager gridManager;
    public GridLayoutManager wideGridManager;

    public PhotoAdapter categoryAdapter;
    public ImageAdapter stickerAdapter;

    /**
     * The sheet is built in setupDialog instead of onCreateView; this inherited method is
     * library-restricted, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_sticker, null);
        dialog.setContentView(contentView);

        backContainer = contentView.findViewById(R.id.contBack);
        backButton = contentView.findViewById(R.id.fabBack);
        categoryIcon = contentView.findViewById(R.id.ivStickerCat);
        stickerList = contentView.findViewById(R.id.rvSticker);
        categoryName = contentView.findViewById(R.id.tvCatName);

        // Back returns to the category grid and hides the header that shows the current category.
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                backContainer.setVisibility(View.GONE);
                stickerList.setLayoutManager(gridManager);
                stickerList.setAdapter(categoryAdapter);
            }
        });

        // The inflated view's parent is the sheet container inside the dialog's CoordinatorLayout,
        // whose behavior can take the slide callback; that parent exists only after setContentView
        // above.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior)behavior).addBottomSheetCallback(sheetCallback);
        }
        gridManager = new GridLayoutManager(getActivity(), 2);
        wideGridManager = new GridLayoutManager(getActivity(), 3);
        // The category adapter survives repeated setup calls; its callback fills in the header and
        // swaps in the sticker grid.
        if (categoryAdapter == null) {
            categoryAdapter = new PhotoAdapter(getActivity(), FrameTable.themes,
                    new Callback() {
                        @Override
                        public void onResult(Object data) {
                            ColorTable category = (ColorTable) data;
                            backContainer.setVisibility(View.VISIBLE);
                            // Going by this use, a ColorTable's count holds the category icon's
                            // resource id and colors holds its sticker list.
                            categoryIcon.setImageResource(category.count);
                            categoryName.setText(category.name);

                            // One sticker adapter is reused for every category; its images list is
                            // replaced each time before the adapter is attached again.
                            if (stickerAdapter == null) {
                                stickerAdapter = new ImageAdapter(getActivity(), category.colors,
                                        new StickerSelectListener(StickerSheetFragment.this));
                            }
                            stickerAdapter.images = category.colors;
                            // Switching to the three-column manager here, and back to the
                            // two-column one on Back, gives each grid its own column count.
                            stickerList.setLayoutManager(wideGridManager);
                            stickerList.setAdapter(stickerAdapter);
                        }
                    });
        }

        stickerList.setLayoutManager(gridManager);
        stickerList.setAdapter(categoryAdapter);
    }

    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View view, int newState) {}

        @Override
        public void onSlide(View view, float slideOffset) {
            // A slideOffset of -1 means the sheet has been dragged fully down to its hidden
            // position, so it is dismissed; state changes are ignored.
            if (slideOffset == -1f) {
                StickerSheetFragment.this.dismiss();
            }
        }
    };
}
