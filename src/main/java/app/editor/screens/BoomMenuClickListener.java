package app.editor.screens;

import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

/**
 * Menu index order must match boomIcons and boomLabels in CollageFragment: add photo, paste,
 * sticker, text, texture.
 */
public class BoomMenuClickListener implements c.f.a.c.h_2 {
    public final CollageFragment owner;

    public BoomMenuClickListener(CollageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(int index) {
        switch (index) {
            case 0:
                ((MainActivity) owner.getActivity()).handleAction("ACTION_COLLAGE");
                break;
            case 1:
                owner.animator.show(owner.pasteList, null);
                break;
            case 2:
                // Despite the method's name, this opens the sticker sheet (StickerSheetFragment).
                owner.showSizeDialog();
                break;
            case 3:
                // Despite the method's name, this opens the text sheet (TextSheet).
                owner.showColorDialog();
                break;
            case 4:
                owner.animator.show(owner.textureContainer, null);
                break;
        }
    }
}
