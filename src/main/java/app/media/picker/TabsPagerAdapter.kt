/*
 * Pager adapter over fragments added in order with their tab titles.
 */
package app.media.picker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class TabsPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    val fragments = mutableListOf<BaseFragment>()
    val titles = mutableListOf<String>()

    /**
     * Adding both together keeps the two lists index-aligned, which getPageTitle relies on.
     */
    fun add(fragment: BaseFragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With no titles the tabs show none instead of indexing an empty list.
        if (titles.isEmpty()) return null
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
