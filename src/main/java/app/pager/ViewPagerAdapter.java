/*
 * An abstract PagerAdapter base that leaves page count, creation, removal and view matching to
 * subclasses and makes the remaining hooks do nothing.
 */
package app.pager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class ViewPagerAdapter extends PagerAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(ViewGroup container) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public CharSequence getPageTitle(int position) {
        // Returns no title by default.
        return null;
    }

    public Parcelable saveState() {
        // Returning null saves no state, and restoreState ignores whatever it is given.
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
