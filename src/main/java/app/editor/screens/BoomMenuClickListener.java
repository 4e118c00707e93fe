/*
 * Maps the five boom-menu buttons of CollageFragment to actions by index. Button 0 passes
 * ACTION_COLLAGE to MainActivity.handleAction, buttons 1 and 4 slide in the paste list and the
 * texture panel, and buttons 2 and 3 open the sticker and text sheets.
 */
package app.editor.screens;

import com.nightonke.boommenu.OnBMClickListener;

import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

public class BoomMenuClickListener implements OnBMClickListener {
    public final CollageFragment owner;

    public BoomMenuClickListener(CollageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBoomButtonClick(int index) {
        // Indexes follow the order of boomIcons and boomLabels in CollageFragment; any other index
        // does nothing.
        switch (index) {
            case 0:
                ((MainActivity) owner.getActivity()).handleAction("ACTION_COLLAGE");
                break;
            case 1:
                owner.animator.slideIn(owner.pasteList, null);
                break;
            case 2:
                owner.showStickerSheet();
                break;
            case 3:
                owner.showTextSheet();
                break;
            case 4:
                owner.animator.slideIn(owner.textureContainer, null);
                break;
        }
    }
}
