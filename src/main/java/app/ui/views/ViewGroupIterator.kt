/*
 * Walks a ViewGroup's children in index order; remove deletes the last returned child and steps
 * back so none is skipped.
 */
package app.ui.views

import android.view.View
import android.view.ViewGroup

public class ViewGroupIterator(public val group: ViewGroup) : MutableIterator<View> {

    override public fun hasNext(): Boolean
    = index < group.childCount

    override public fun next(): View
    = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()

    override public fun remove(): Unit
    = group.removeViewAt(--index)

    public var index: Int = 0
}
