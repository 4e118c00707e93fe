/*
 * Adds the cut-out file held in a clicked view's tag to the collage as a movable photo; the tag
 * must hold a File.
 */
package app.editor.screens;

import android.view.View;

import java.io.File;

public class FileClickListener implements View.OnClickListener {
    public final CollageFragment collage;

    public FileClickListener(CollageFragment collage) {
        this.collage = collage;
    }

    @Override
    public void onClick(View btn) {
        collage.addPhotoView(((File) btn.getTag()).getPath());
    }
}
