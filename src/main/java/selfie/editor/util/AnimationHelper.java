/*
 * Plays short slide and pulse animations on views through the YoYo library and keeps one shared
 * flag for whether an animation is running. Each animation gets its own listener, which sets the
 * flag on start and clears it on end or cancel. On end, the listener also passes null to the
 * caller's callback if one was given.
 */
package selfie.editor.util;

import android.animation.Animator;
import android.view.View;

import arrow.cutpaste.photos.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationHelper
{

    public static AnimationHelper instance;
    /**
     * Any start sets this flag and any end or cancel clears it, so it reflects the latest event
     * rather than a count of running animations.
     */
    public boolean animating;

    public static AnimationHelper getInstance()
    {
        if (instance == null)
        {
            instance = new AnimationHelper();
        }
        return instance;
    }

    public void slideIn(View v, Callback callback)
    {
        // The view keeps true under this resource-id key to record that it was last slid in;
        // slideOut stores false.
        v.setTag(R.string.action_settings, true);
        YoYo.with(Techniques.SlideInRight).duration(300)
            .repeat(0)
            .withListener(new AnimationCallbackListener(callback)).playOn(v);
    }


    public void slideOut(View v, Callback callback)
    {
        v.setTag(R.string.action_settings, false);
        YoYo.with(Techniques.SlideOutLeft).duration(300)
            .repeat(0)
            .withListener(new AnimationCallbackListener(callback)).playOn(v);
    }

    public void pulse(View v, Callback callback)
    {
        YoYo.with(Techniques.Pulse).duration(200)
            .repeat(0)
            .withListener(new AnimationCallbackListener(callback)).playOn(v);
    }

    /**
     * The class is inner rather than static so that it writes the helper's own animating flag.
     */
    public class AnimationCallbackListener implements Animator.AnimatorListener
    {
        public Callback callback;

        public AnimationCallbackListener(Callback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animator animation)
        {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            animating = false;
            if (callback != null) callback.onResult(null);
        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }

        @Override
        public void onAnimationCancel(Animator animation)
        {
            animating = false;
        }
    }
}
