/*
 * Builds ObjectAnimators over view properties and combines them with AnimatorSet, so callers can
 * compose fades, scales, moves and instant steps into one timed animation. The builders that take
 * several views all go through animate, which gives each view its own animator and joins them with
 * together; a single view gets its animator back unwrapped. Action steps are zero-length animators
 * whose start listener runs code, so inside a sequence they fire when the step before them ends.
 * The set* helpers change the same properties at once, without animating.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Builds view animators. Animators over several views run one per view, together.
 */
public class AnimUtils {

    /**
     * Each view gets fresh clones of the holders, because a holder keeps per-target state, such as
     * the start value that a one-value animation reads from its view.
     */
    private static Animator animate(long duration, View[] views, PropertyValuesHolder... holders) {
        Animator[] animators = new Animator[views.length];
        for (int i = 0; i < views.length; i++) {
            PropertyValuesHolder[] copies = new PropertyValuesHolder[holders.length];
            for (int j = 0; j < holders.length; j++) {
                copies[j] = holders[j].clone();
            }
            animators[i] = ObjectAnimator.ofPropertyValuesHolder(views[i], copies).setDuration(duration);
        }
        // One view returns its ObjectAnimator as is; two or more are wrapped in a set that plays
        // them together, and an empty view array yields an empty set.
        return views.length == 1 ? animators[0] : together(animators);
    }

    public static ValueAnimator rotationValues(long duration, float[] values, View view) {
        return ObjectAnimator.ofFloat(view, View.ROTATION, values).setDuration(duration);
    }

    public static ValueAnimator translationXValues(long duration, float[] values, View view) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, values).setDuration(duration);
    }

    public static Animator translationYFromTo(long duration, float from, float to, View... views) {
        return animate(duration, views, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from, to));
    }

    public static Animator alphaValues(long duration, float[] values, View... views) {
        return animate(duration, views, PropertyValuesHolder.ofFloat(View.ALPHA, values));
    }

    public static Animator alphaFromTo(long duration, float from, float to, View... views) {
        return alphaValues(duration, new float[]{from, to}, views);
    }

    /** From each view's current alpha. */
    public static Animator alphaTo(long duration, float to, View... views) {
        // A one-element values array is what makes ObjectAnimator read the start from the view
        // when the animation starts, e.g. from 0.4 to the given 1.
        return alphaValues(duration, new float[]{to}, views);
    }

    public static Animator scaleValues(long duration, float[] values, View... views) {
        // Both axes get the same values array, so each view scales uniformly; with the one value
        // from scaleTo, each axis starts from that view's current scale.
        return animate(duration, views, PropertyValuesHolder.ofFloat(View.SCALE_X, values),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, values));
    }

    /** From each view's current scale. */
    public static Animator scaleTo(long duration, float to, View... views) {
        return scaleValues(duration, new float[]{to}, views);
    }

    public static Animator progressValues(long duration, int[] values, ProgressBar progressBar) {
        // The property is named by string, so ObjectAnimator finds ProgressBar.setProgress(int) by
        // reflection; the values are ints to match that setter.
        return ObjectAnimator.ofInt(progressBar, "progress", values).setDuration(duration);
    }

    public static AnimatorSet together(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    /**
     * Unlike together, each animator starts only when the previous one ends, which is what makes
     * action steps placed here run between animations.
     */
    public static AnimatorSet sequence(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animators);
        return set;
    }

    public static Animator withInterpolator(Animator animator, TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return animator;
    }

    /** An instant step that runs the action when its turn comes. */
    public static Animator action(final Runnable action) {
        // Zero duration plus a start listener makes this a marker step: in a sequence the action
        // runs when the step before it ends, and this step then ends at once.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                action.run();
            }
        });
        return animator;
    }

    public static Animator visibilityAction(final int visibility, final View... views) {
        return action(new Runnable() {
            @Override
            public void run() {
                // Visibility is applied when the step runs, not when the animator is built, so a
                // showAction in a sequence reveals views only after the earlier steps finish.
                setVisibility(visibility, views);
            }
        });
    }

    public static Animator showAction(View... views) {
        return visibilityAction(View.VISIBLE, views);
    }

    /** Cancels each animator given; null ones are skipped. */
    public static void cancel(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setAlpha(float alpha, View... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    public static void setScale(float scale, View... views) {
        for (View view : views) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
