/*
 * Shared click action that posts a new TryAgainEvent on the default EventBus.
 */
package app.media.picker

import android.view.View
import org.greenrobot.eventbus.EventBus

object EventPostAction : (View) -> Unit {

    override fun invoke(view: View) {
        EventBus.getDefault().post(TryAgainEvent())
    }

}
