package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.views.l0_2;
import app.ui.views.p_2;
import app.ui.views.z_2;

public class PagerInsetsListener implements p_2 {
    public final ViewPager pager;
    /**
     * Reused on every call instead of allocating a new rect.
     */
    public final Rect insets;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        insets = new Rect();
    }

    /**
     * When h() is true, the result of z_2.p is returned as is and children are not visited.
     */
    @Override
    public l0_2 a(View view, l0_2 insets) {
        l0_2 initialPadding = z_2.p(view, insets);
        if (initialPadding.h()) {
            return initialPadding;
        }
        Rect newInsets = this.insets;
        newInsets.left = initialPadding.d();
        newInsets.top = initialPadding.f();
        newInsets.right = initialPadding.e();
        newInsets.bottom = initialPadding.c();

        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = pager.getChildAt(i);
            l0_2 childInsets = z_2.e(child, initialPadding);

            // Each side keeps the smallest value seen. For example, left 24 from the pager and 0
            // from one child gives 0.
            newInsets.left = Math.min(childInsets.d(), newInsets.left);
            newInsets.top = Math.min(childInsets.f(), newInsets.top);
            newInsets.right = Math.min(childInsets.e(), newInsets.right);
            newInsets.bottom = Math.min(childInsets.c(), newInsets.bottom);
        }
        return initialPadding.i(newInsets.left, newInsets.top, newInsets.right, newInsets.bottom);
    }
}
