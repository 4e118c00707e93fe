/*
 * A bottom sheet for entering a text sticker and choosing its font, text color and shadow color,
 * with a live preview in the EditText. On done, non-empty trimmed text goes with textColor and
 * fontPath to the parent fragment, if it is a PasteFragment or a CollageFragment. Otherwise the
 * text is dropped, and the sheet is dismissed either way. shadowColor only affects the preview and
 * is not passed on.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import app.ui.adapter.ColorAdapter;
import app.ui.adapter.FontAdapter;
import app.crop.FontCatalog;
import selfie.editor.util.Callback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TextSheet extends BottomSheetDialogFragment {

    public EditText textInput ;
    public RecyclerView colorList ;
    public RecyclerView fontList ;
    public RecyclerView shadowList ;
    public Button doneButton ;
    /**
     * The default font is the first catalog entry, so FontCatalog.fontPaths must not be empty when
     * this class is created.
     */
    public String fontPath = FontCatalog.fontPaths.get(0) ;
    /**
     * The defaults are applied to the preview at the end of setupDialog, before the user picks
     * anything.
     */
    public int textColor = Color.WHITE ;
    public int shadowColor = Color.BLACK;

    @SuppressLint({"RestrictedApi", "WrongConstant"})
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style) ;


        // Views are built in setupDialog rather than onCreateView; the behavior lookup below needs
        // the content view to be attached to the dialog first.
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_text, null);
        dialog.setContentView(contentView);
        colorList = contentView.findViewById(R.id.rvColor) ;
        fontList = contentView.findViewById(R.id.rvFonts) ;
        shadowList = contentView.findViewById(R.id.rvShadow) ;
        textInput = contentView.findViewById(R.id.textSelected) ;
        doneButton = contentView.findViewById(R.id.doneText) ;

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so no sticker is added.
                String text = textInput.getText().toString().trim() ;
                if(!TextUtils.isEmpty(text)){
                    if(getParentFragment() instanceof PasteFragment)
                    ((PasteFragment)getParentFragment()).addTextSticker(text,textColor,fontPath);
                    else if(getParentFragment() instanceof CollageFragment)
                        ((CollageFragment)getParentFragment()).addTextSticker(text,textColor,fontPath);

                }
                // Dismisses on every done click, whether or not a sticker was added.
                TextSheet.this.dismiss();


            }
        }) ;

        // So the sheet is dismissed once it is slid all the way down
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View)
                contentView.getParent()).getLayoutParams();
        // The cast above needs the content view's parent to use CoordinatorLayout.LayoutParams, or
        // it throws ClassCastException.
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The callback is registered only when the behavior is a BottomSheetBehavior.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(sheetCallback);
        }

        // A one-span horizontal grid lays the fonts out in a single scrolling row; the color lists
        // below use the same setup.
        fontList.setLayoutManager(new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL,false));
        fontList.setAdapter(new FontAdapter(getActivity(), new Callback() {
            @Override
            public void onResult(Object value) {
               // FontAdapter must deliver an asset path String; the typeface is reloaded from
               // assets on every pick.
               fontPath = (String) value ;
               textInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fontPath));

            }
        }));
        colorList.setLayoutManager(new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL,false));
        colorList.setAdapter(new ColorAdapter(getActivity(), new Callback() {
            @Override
            public void onResult(Object value) {
                 // The value is unboxed as an int color, so the adapter must deliver an Integer.
                 textColor = (int)value ;
                 textInput.setTextColor(textColor);

            }
        }));

        shadowList.setLayoutManager(new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL,false));
        ColorAdapter shadowAdapter = new ColorAdapter(getActivity(), new Callback() {
            @Override
            public void onResult(Object value) {
                shadowColor = (int)value ;
                // Radius 10 with no offset draws an even glow around the glyphs.
                textInput.setShadowLayer(10,0,0,shadowColor);

            }
        });
        // Pre-highlights the last color in the shadow list, while shadowColor starts as BLACK; the
        // two agree only if that entry is black.
        shadowAdapter.selected = shadowAdapter.colors.length-1;
        shadowList.setAdapter(shadowAdapter);

        fontList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        colorList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // The initial preview uses the default font, color and shadow, since no picker has fired
        // yet.
        textInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fontPath));
        textInput.setTextColor(textColor);
        textInput.setShadowLayer(10,0,0,shadowColor);

    }

    /**
     * Field initializers run at construction, so this callback exists before setupDialog registers
     * it.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior
            .BottomSheetCallback() {

        @Override
        public void onSlide(View view, float slideOffset) {
            // BottomSheetBehavior reports -1 only when the sheet is fully hidden, so dismissal
            // happens at the very bottom of the slide.
            if (slideOffset == -1) {
                TextSheet.this.dismiss();

            }
        }

        // State changes are ignored; dismissal depends only on onSlide.
        @Override
        public void onStateChanged(View view, int newState) {

        }
    };


}
