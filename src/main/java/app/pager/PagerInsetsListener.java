/*
 * Lets each ViewPager page receive the full window insets, instead of the first page consuming
 * them. The pager applies the insets to itself first, then gives each child the same insets
 * independently. It reports the smallest inset left on each side across its children.
 */
package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    /**
     * A scratch rectangle reused by every call; its values only mean something inside one call.
     */
    public final Rect insets;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        insets = new Rect();
    }

    /**
     * When isConsumed() is true, the result of onApplyWindowInsets is returned as is and children are not visited.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        if (applied.isConsumed()) {
            return applied;
        }
        Rect newInsets = this.insets;
        newInsets.left = applied.getSystemWindowInsetLeft();
        newInsets.top = applied.getSystemWindowInsetTop();
        newInsets.right = applied.getSystemWindowInsetRight();
        newInsets.bottom = applied.getSystemWindowInsetBottom();

        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = pager.getChildAt(i);
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(child, applied);

            // The minimum is kept per side: if the applied top is 24, and one child leaves 0 while
            // another leaves 24, the resulting top is 0.
            newInsets.left = Math.min(childInsets.getSystemWindowInsetLeft(), newInsets.left);
            newInsets.top = Math.min(childInsets.getSystemWindowInsetTop(), newInsets.top);
            newInsets.right = Math.min(childInsets.getSystemWindowInsetRight(), newInsets.right);
            newInsets.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), newInsets.bottom);
        }
        return applied.replaceSystemWindowInsets(newInsets.left, newInsets.top, newInsets.right, newInsets.bottom);
    }
}
