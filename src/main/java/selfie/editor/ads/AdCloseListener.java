/*
 * When the ad this listener watches is closed, it resumes the pending work of whichever editor
 * screen is showing, then asks the activity to load a fresh ad. The activity passed in is the only
 * shared state, and its fragment manager is searched for each screen.
 */
package selfie.editor.ads;

import com.google.android.gms.ads.AdListener;

import app.editor.screens.CollageFragment;
import app.editor.screens.FilterFragment;
import app.editor.screens.FrameFragment;
import app.editor.screens.PasteFragment;

import caltenor.com.selfiecameraeditorapp.ui.BaseActivity;

public class AdCloseListener extends AdListener
{

    public final BaseActivity activity;

    public AdCloseListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded()
    {
    }

    @Override
    public void onAdClosed()
    {
        // Each screen is found by using its class name as the fragment tag, so a screen added
        // under another tag comes back null and is skipped.
        PasteFragment pasteFragment = (PasteFragment) activity.getSupportFragmentManager().findFragmentByTag(PasteFragment.class.getName());
        CollageFragment collageFragment = (CollageFragment) activity.getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
        FrameFragment frameFragment = (FrameFragment) activity.getSupportFragmentManager().findFragmentByTag(FrameFragment.class.getName());
        FilterFragment filterFragment = (FilterFragment) activity.getSupportFragmentManager().findFragmentByTag(FilterFragment.class.getName());

        // The first visible screen in this order wins, so at most one action runs per close.
        if (pasteFragment != null && pasteFragment.isVisible())
        {
            pasteFragment.saveImage();
        }
        else if (collageFragment != null && collageFragment.isVisible())
        {
            collageFragment.capture();
        }
        else if (frameFragment != null && frameFragment.isVisible())
        {
            frameFragment.saveImage();
        }
        else if (filterFragment != null && filterFragment.isVisible())
        {
            filterFragment.startProcessing();
        }
        // refresh the ad
        activity.loadAdMob();
    }
}
