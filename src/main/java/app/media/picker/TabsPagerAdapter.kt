package app.media.picker

import androidx.fragment.app.Fragment
import androidx.fragment.app.c0
import androidx.fragment.app.x_2

open class TabsPagerAdapter(fragmentManager: x_2) : c0(fragmentManager) {

    /**
     * Fragments and titles are parallel lists indexed by page position.
     */
    val fragments = mutableListOf<BaseFragment>()
    val titles = mutableListOf<String>()

    override fun c(): Int {
        return fragments.size
    }

    override fun d(position: Int): CharSequence? {
        // With no titles every page title is null; otherwise titles needs an entry for each
        // fragment.
        if (titles.isEmpty()) return null
        return titles[position]
    }

    override fun l(position: Int): Fragment {
        return fragments[position]
    }

}
