/*
 * Receives a chosen sticker from the sticker sheet as a drawable resource id, adds it to the
 * sticker view of whichever fragment hosts the sheet, and then closes the sheet.
 */
package app.editor.screens;

import androidx.core.content.ContextCompat;

import com.xiaopo.flying.sticker.DrawableSticker;

import selfie.editor.util.Callback;

public class StickerSelectListener implements Callback {

    public final StickerSheetFragment stickerSheet;

    public StickerSelectListener(StickerSheetFragment stickerSheetFragment) {
        this.stickerSheet = stickerSheetFragment;
    }

    @Override
    public void onResult(Object data) {
        // The data must be an Integer resource id; any other type throws here, before the sheet is
        // dismissed.
        int sticker = (Integer) data;
        if (stickerSheet.getParentFragment() instanceof PasteFragment) {
            PasteFragment parentFrag = (PasteFragment) stickerSheet.getParentFragment();
            parentFrag.stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(parentFrag.getActivity(), sticker)));
        }
        else if (stickerSheet.getParentFragment() instanceof CollageFragment) {
            CollageFragment parentFrag = (CollageFragment) stickerSheet.getParentFragment();
            parentFrag.stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(parentFrag.getActivity(), sticker)));
        }
        stickerSheet.dismiss();
    }
}
