/*
 * Shows a source image in a GL surface view, lets the user apply catalog filter effects to it, and
 * hands the rendered result off for saving. onCreate reads the image path from the arguments and
 * resets every catalog filter. onViewCreated decodes the bitmap, sizes the frame through a
 * one-shot FilterSizeListener that calls fitSize, and builds the effect list. Picking an effect
 * rewrites currentFilter, rebuilds one space-joined config string from all filters and pushes it
 * to the GL view. startProcessing asks the GL view for its result bitmap, which goes to
 * glCallback.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arrow.cutpaste.photos.R;

import com.wang.avi.AVLoadingIndicatorView;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;

import org.wysaid.view.ImageGLSurfaceView;

import app.ui.adapter.FilterAdapter;
import selfie.editor.filter.FilterCatalog;
import selfie.editor.filter.FilterEffect;
import selfie.editor.util.Callback;
import selfie.editor.util.FileUtils;

public class FilterFragment extends Fragment {

	public ImageGLSurfaceView glView;
	public View bottomToolbar;
	public View mainFrame;
	public AVLoadingIndicatorView progressView;
	public RecyclerView overlayList ;
	public String sourcePath;

	/**
	 * Reused across selections: it is cleared rather than reallocated on each pick.
	 */
	public StringBuilder filterChain;
	public FileUtils bitmapLoader;
	public Bitmap sourceBitmap;
	/**
	 * Filled in by FilterSizeListener on the frame's first layout pass.
	 */
	public Point viewSize;

	/**
	 * Receives the rendered bitmap requested in startProcessing, saves it and chains to
	 * SaveDoneRunnable.
	 */
	public ImageGLSurfaceView.QueryResultBitmapCallback glCallback = new FilterGlCallback(this);

	/**
	 * Reset to 0 in onCreate and used only to scroll overlayList in onViewCreated.
	 */
	public int scrollPosition ;
	public FilterEffect[] filters ;
	public FilterEffect currentFilter ;
	public FilterAdapter filterAdapter ;

	public FilterFragment() {
	}

	/**
	 * Returns just the arguments Bundle, with the path under the "source" key that onCreate reads;
	 * the caller attaches it to the fragment.
	 */
	public static Bundle newInstance(String path) {
		Bundle args = new Bundle();
		args.putString("source", path);
		return args;
	}

	/**
	 * The spinner shown here is hidden by SaveDoneRunnable once the save path comes back.
	 */
	public void startProcessing() {
		glView.getResultBitmap(glCallback);
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be present, as built by newInstance, or this call throws.
		sourcePath = getArguments().getString("source");
		scrollPosition = 0 ;
		bitmapLoader = FileUtils.getInstance();

		// This is the static catalog array itself, not a copy, so the resets below change filter
		// state for every user of FilterCatalog.filters.
		filters = FilterCatalog.filters ;
		currentFilter = filters[0] ;
		// Every filter's value is reset, and editable ones also get their params cleared to an
		// empty string.
		for(FilterEffect effect:filters){
			if(effect.editable){
				effect.setParams("");
			}
			effect.resetValue();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		((BaseActivity) getActivity()).getSupportActionBar().show();
		((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.photoFilters);
		((BaseActivity) getActivity()).setSaveItemVisible(true);

		View view = inflater.inflate(R.layout.frag_filter, container, false);
		bottomToolbar = view.findViewById(R.id.bottomToolbar);
		mainFrame = view.findViewById(R.id.flMain);
		glView = (ImageGLSurfaceView) view.findViewById(R.id.ivMain);
		progressView = (AVLoadingIndicatorView) view.findViewById(R.id.progressBar);
		overlayList = (RecyclerView)view.findViewById(R.id.rvOverlay);



		return view;
	}


	@SuppressLint("WrongConstant")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Decoded before the layout listener and surface callback are registered, because both of
		// them read sourceBitmap.
		sourceBitmap = bitmapLoader.decodeUpright(sourcePath, 2000, 2000);

		if (mainFrame != null) {
			ViewTreeObserver observer = mainFrame.getViewTreeObserver();
			if (observer.isAlive()) {
				// The listener unregisters itself on its first call, so the frame is sized once
				// per view.
				observer.addOnGlobalLayoutListener(new FilterSizeListener(this, mainFrame));
			}
		}
		glView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
			@Override
			public void surfaceCreated() {
				glView.setImageBitmap(sourceBitmap);
			}
		});

		overlayList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
		// The adapter is built only once per fragment instance and is reused when the view is
		// recreated.
		if(filterAdapter == null) {
			filterAdapter = new FilterAdapter(getActivity(), progressView, FilterCatalog.effects, new Callback() {
				@Override
				public void onResult(Object value) {

                    // The chosen effect's value is copied into currentFilter, which is filters[0]
                    // from onCreate, and its current value goes back to the default.
                    FilterEffect effect = (FilterEffect)value ;
                    currentFilter.setParams(effect.formatValue());
                    currentFilter.visible = effect.visible ;
                    currentFilter.currentValue = currentFilter.defaultValue ;

					if (filterChain == null) {
						filterChain = new StringBuilder();
					} else {
						filterChain.delete(0, filterChain.length());
					}


					// Join the configs of all filters into one chain
					for (FilterEffect filter: filters) {
						String config = filter.formatValue();
						if (TextUtils.isEmpty(config)) continue;
						filterChain.append(config);
						filterChain.append(' ');
					}

					// Drops the trailing space, for example "a b " becomes "a b"; the length check
					// avoids deleting from an empty chain.
					if (filterChain.length() > 0) {
						filterChain.deleteCharAt(filterChain.length() - 1);
					}

					glView.setFilterWithConfig(String.valueOf(filterChain));

					FilterEffect baseFilter = filters[0];
					if (baseFilter.editable) {
						String baseFilterConfig = baseFilter.formatValue();
						if (!TextUtils.isEmpty(baseFilterConfig) && baseFilter.currentValue != baseFilter.defaultValue) {
							glView.setFilterIntensity(baseFilter.currentValue);
						}
					}
				}
			});
			filterAdapter.darkText = false ;
		}

		overlayList.setAdapter(filterAdapter);
		overlayList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		overlayList.scrollToPosition(scrollPosition);


	}



	// Fits the source aspect ratio into the target size
	public Point fitSize(Point source, Point target) {

		// Fits by width first, then by height if the result is too tall. Source 4000x3000 into
		// 1080x1920 gives 1080x810; source 3000x4000 into 1080x1000 gives a height of 1440, which
		// is over 1000, so the result is 750x1000. The casts truncate fractions.
		float ratio = (float) source.x / source.y;

		int targetWidth = target.x;
		float imageHeight = targetWidth / ratio;
		float imageWidth = targetWidth;
		int targetHeight = target.y;

		if (imageHeight > targetHeight) {
			imageHeight = targetHeight;
			imageWidth = imageHeight * ratio;
		}
		return new Point((int) imageWidth, (int) imageHeight);
	}
}
