/*
 * Shows the saved image with its file path, plus buttons to go back, share generally, share to
 * specific apps, or go to the main screen. The arguments carry the path under "frameLayout" and a
 * title string resource under "title"; onCreate reads both before onCreateView uses titleRes. Back
 * and share clicks go through onClick, which pulses the view and defers the work to
 * ShareClickListener. The action bar's home item is shown in onCreateView and hidden again in
 * onDestroyView.
 */
package app.editor.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.HorizontalScrollViewOverScrollDecorAdapter;

import arrow.cutpaste.photos.R;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;
import caltenor.com.selfiecameraeditorapp.ui.MainActivity;

import selfie.editor.util.AnimationHelper;
import selfie.editor.util.AppUtils;
import selfie.editor.util.FileUtils;

public class ShareFragment extends Fragment implements View.OnClickListener {
	public String imagePath;
	public ImageView previewImage;
	public TextView pathText;
	public ImageView backButton;
	public ImageView shareButton;
	public ImageView homeButton;
	public AnimationHelper animationHelper;
	public AppUtils appUtils;

	public ImageView facebookButton;
	public ImageView instagramButton;
	public ImageView twitterButton;
	public ImageView whatsappButton;

	public HorizontalScrollView bottomLayout;

	public int titleRes ;

	public ShareFragment(){}

	/**
	 * The keys here must match the ones onCreate reads; the Bundle is attached by the caller, as
	 * in SaveDoneRunnable.
	 */
	public static Bundle newInstance(String path , int titleRes ) {
		Bundle args = new Bundle();
		args.putString("frameLayout", path);
		args.putInt("title" , titleRes);
		return args;
	}



	@Override
	public void onClick(View view) {
		// Taps are ignored while a pulse is running, so each animation leads to at most one
		// action.
		if (!animationHelper.animating) {
			animationHelper.pulse(view, new ShareClickListener(this, view));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getArguments().getString("frameLayout");
		titleRes = getArguments().getInt("title");
		appUtils = AppUtils.getInstance();
		animationHelper = AnimationHelper.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		((BaseActivity) getActivity()).getSupportActionBar().show();
		((BaseActivity) getActivity()).getSupportActionBar().setTitle(titleRes);
		((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BaseActivity) getActivity()).setHomeItemVisible(true);
		View view = inflater.inflate(R.layout.frag_done, container, false);
		bottomLayout = view.findViewById(R.id.bottomlayout);
		previewImage = view.findViewById(R.id.imageView);
		pathText = view.findViewById(R.id.tvPath);
		backButton = view.findViewById(R.id.fabBack);
		// Only these buttons use onClick; homeButton gets its own listener below and skips the
		// pulse.
		backButton.setOnClickListener(this);
		homeButton = view.findViewById(R.id.fabHome);
		shareButton=view.findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		facebookButton=view.findViewById(R.id.shareFacebook);
		facebookButton.setOnClickListener(this);
		instagramButton=view.findViewById(R.id.shareInsta);
		instagramButton.setOnClickListener(this);
		twitterButton=view.findViewById(R.id.shareTwitter);
		twitterButton.setOnClickListener(this);
		whatsappButton=view.findViewById(R.id.sharewhatsapp);
		whatsappButton.setOnClickListener(this);
		// Home shows a short toast and then starts MainActivity directly.
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(getActivity() , "Click" , Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getActivity() , MainActivity.class);
				getActivity().startActivity(intent);

			}
		});


		return view;
	}

	@Override
	public void onDestroyView() {
		((BaseActivity) getActivity()).setHomeItemVisible(false);
		// The home item is hidden before teardown, undoing setHomeItemVisible(true) from
		// onCreateView.
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The preview is decoded from the same path with a bound of 1000, half the 2000 used on
		// the filter screen.
		Bitmap preview = FileUtils.getInstance().decodeUpright(imagePath, 1000, 1000);
		previewImage.setImageBitmap(preview);
		// Decorate the bottom scroll bar
		new HorizontalOverScrollBounceEffectDecorator(new HorizontalScrollViewOverScrollDecorAdapter(bottomLayout));
		// The raw path is displayed as-is.
		pathText.setText(imagePath);
	}
}
