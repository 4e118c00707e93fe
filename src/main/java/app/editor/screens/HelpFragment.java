/*
 * Plays the bundled cutpast raw video full screen with the action bar hidden, and goes back when
 * playback completes. onCreateView sets the fullscreen window flag and onDestroyView clears it, so
 * the flag lasts only while this view exists. Playback starts in onViewCreated, once videoView has
 * been looked up.
 */
package app.editor.screens;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import arrow.cutpaste.photos.R;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;

public class HelpFragment extends Fragment {
    public VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        View root = layoutInflater.inflate(R.layout.frag_help, viewGroup, false);
        this.videoView = root.findViewById(R.id.videoView);
        return root;
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // An android.resource URI built from the package name and the raw resource id lets
        // VideoView open the bundled video.
        this.videoView.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.cutpast));
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Finishing the video is handled like a back press, leaving this screen without
                // user input.
                HelpFragment.this.getActivity().onBackPressed();
            }
        });
        this.videoView.start();
    }
}
