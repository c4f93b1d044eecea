// Stand-in for the MagicIndicator library: only the members this app calls.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves a MagicIndicator's selection to a page with an animation, for pagers that report only
 * the selected page. The first page (index 0) is taken as selected at the start.
 */
public class FragmentContainerHelper {

    private final MagicIndicator magicIndicator;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int duration = 150;
    private int selectedIndex = 0;
    private float currentPosition = 0f;
    private ValueAnimator animator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator != null ? interpolator : new AccelerateDecelerateInterpolator();
    }

    public void setDuration(int duration) {
        this.duration = Math.max(0, duration);
    }

    /**
     * Selects {@code selectedIndex} at once (title colours) and animates the indicator from where
     * it stands to it.
     */
    public void handlePageSelected(int selectedIndex) {
        if (magicIndicator == null || selectedIndex == this.selectedIndex) {
            return;
        }
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.cancel();
        }
        float from = currentPosition;
        this.selectedIndex = selectedIndex;
        magicIndicator.onPageSelected(selectedIndex);
        dispatchPosition(from);

        final ValueAnimator a = ValueAnimator.ofFloat(from, selectedIndex);
        a.setDuration(duration);
        a.setInterpolator(interpolator);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animator == a) {
                    dispatchPosition((Float) animation.getAnimatedValue());
                }
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) {
                    animator = null;
                    dispatchPosition(FragmentContainerHelper.this.selectedIndex);
                }
            }
        });
        animator = a;
        a.start();
    }

    private void dispatchPosition(float position) {
        currentPosition = position;
        int whole = (int) Math.floor(position);
        magicIndicator.onPageScrolled(whole, position - whole, 0);
    }
}
