/*
 * Performs the action for a ShareFragment view once its pulse animation finishes, chosen by the
 * clicked view's id. Back presses the activity's back action and share uses a null package. The
 * four app buttons target a fixed package when it is installed and otherwise show a snackbar in
 * bottomLayout. Any other id does nothing.
 */
package app.editor.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import arrow.cutpaste.photos.R;

import selfie.editor.util.AppUtils;
import selfie.editor.util.Callback;

public class ShareClickListener implements Callback {

	public final ShareFragment fragment;
	public final View view;

	public ShareClickListener(ShareFragment shareFragment, View view) {
		fragment = shareFragment;
		this.view = view;
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onResult(Object result) {
		// The result argument is ignored; only the id of the view passed at construction decides
		// the action.
		switch (view.getId()) {
			case R.id.fabBack:
				fragment.getActivity().onBackPressed();
				break;
			case R.id.share:
				// A null package leaves the share untargeted, unlike the app-specific cases below.
				fragment.appUtils.shareImage(fragment.getActivity(), fragment.imagePath, null);
				break;
			case R.id.shareFacebook: {
				AppUtils appUtils = fragment.appUtils;
				Context activity = fragment.getActivity();
				// Each targeted case checks that the package is installed first and falls back to
				// a localized snackbar message.
				if (appUtils.isPackageInstalled(activity, "com.facebook.katana")) {
					appUtils.shareImage(activity, fragment.imagePath, "com.facebook.katana");
				} else {
					appUtils.showSnackbar(fragment.bottomLayout, activity.getString(R.string.facebook_not_installed));
				}
				break;
			}
			case R.id.shareInsta: {
				AppUtils appUtils = fragment.appUtils;
				Context activity = fragment.getActivity();
				if (appUtils.isPackageInstalled(activity, "com.instagram.android")) {
					appUtils.shareImage(activity, fragment.imagePath, "com.instagram.android");
				} else {
					appUtils.showSnackbar(fragment.bottomLayout, activity.getString(R.string.instagram_not_installed));
				}
				break;
			}
			case R.id.shareTwitter: {
				AppUtils appUtils = fragment.appUtils;
				Context activity = fragment.getActivity();
				if (appUtils.isPackageInstalled(activity, "com.twitter.android")) {
					appUtils.shareImage(activity, fragment.imagePath, "com.twitter.android");
				} else {
					appUtils.showSnackbar(fragment.bottomLayout, activity.getString(R.string.twitter_not_installed));
				}
				break;
			}
			case R.id.sharewhatsapp: {
				AppUtils appUtils = fragment.appUtils;
				Context activity = fragment.getActivity();
				if (appUtils.isPackageInstalled(activity, "com.whatsapp")) {
					appUtils.shareImage(activity, fragment.imagePath, "com.whatsapp");
				} else {
					appUtils.showSnackbar(fragment.bottomLayout, activity.getString(R.string.whatsapp_not_installed));
				}
				break;
			}
		}
	}
}
