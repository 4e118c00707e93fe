/*
 * Dialog click handler that deletes each selected creation. For each one it deletes the file,
 * removes the item from the fragment's items, refreshes the adapter and calls removeMediaEntry. It
 * then empties the selection and lets the long-click handler hide the delete action.
 */
package app.editor.screens;

import android.content.DialogInterface;

import java.io.File;

import selfie.editor.model.RecentItem;
import selfie.editor.util.FileUtils;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final CreationsFragment fragment;

    public DeleteConfirmListener(final CreationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The which argument is never read, so any dialog button this listener is attached to
        // confirms deletion.
        for (final RecentItem s : fragment.adapter.selectedItems) {
            FileUtils.getInstance().deleteFile(s.path);
            fragment.items.remove(s);
            fragment.adapter.notifyDataSetChanged();
            FileUtils.getInstance().removeMediaEntry(fragment.getActivity().getContentResolver(), new File(s.path));
        }
        fragment.adapter.selectedItems.clear();
        fragment.adapterListener.onItemLongClick(null);
    }
}
