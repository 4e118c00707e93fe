/*
 * Runs on the UI thread after the filtered JPEG is written. It hides the spinner and, when the
 * save produced a path, scans that file and opens ShareFragment with the saved title.
 */
package app.editor.screens;

import android.view.View;

import arrow.cutpaste.photos.R;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;

public class SaveDoneRunnable implements Runnable {

	public final FilterGlCallback callback;
	public final String savedPath;

	public SaveDoneRunnable(FilterGlCallback glCallback, String path) {
		callback = glCallback;
		savedPath = path;
	}

	@Override
	public void run() {
		callback.fragment.progressView.setVisibility(View.GONE);
		// A null path skips the scan and the navigation, so only the spinner is hidden.
		if (savedPath != null) {
			callback.fragment.bitmapLoader.scanFile(callback.fragment.getActivity(), savedPath);
			((BaseActivity) callback.fragment.getActivity()).startSubActivity(ShareFragment.class.getName(),
					ShareFragment.newInstance(savedPath,R.string.saved));
		}
	}
}
