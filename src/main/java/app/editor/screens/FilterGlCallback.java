package app.editor.screens;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Holds the owning fragment for code that finishes the GL work.
 */
public class FilterGlCallback implements ImageGLSurfaceView.g_2 {

	public final FilterFragment fragment;

	public FilterGlCallback(FilterFragment filterFragment) {
		fragment = filterFragment;
	}
}
