/*
 * Click handler that turns the tapped view's File tag into a path and adds that image as a sticker
 * in the paste fragment.
 */
package app.editor.screens;

import android.view.View;

import java.io.File;

public class CutFileClickListener implements View.OnClickListener {

    public final PasteFragment toolFragment;

    public CutFileClickListener(PasteFragment pasteFragment) {
        this.toolFragment = pasteFragment;
    }

    @Override
    public void onClick(View view) {
        toolFragment.addStickerView(((File) view.getTag()).getPath(), toolFragment.getActivity());

    }
}
