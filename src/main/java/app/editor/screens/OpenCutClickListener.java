/*
 * Opens a tapped saved cut: the cell's File tag becomes the path argument of a CutPhotoFragment,
 * passed as an existing image with no crop and a 0 x 0 size, which that fragment does not read for
 * existing images.
 */
package app.editor.screens;

import android.view.View;

import java.io.File;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;

public class OpenCutClickListener implements View.OnClickListener {

    public final CutPhotosListFragment photoFragment;

    public OpenCutClickListener(CutPhotosListFragment fragment){
        this.photoFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) photoFragment.getActivity()).replaceFragment(CutPhotoFragment.class.getName(),
                CropFragment.class.getName(),
                CutPhotoFragment.newArguments(((File) v.getTag()).getPath(),
                        false, false, 0, 0));
    }
}
