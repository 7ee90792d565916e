package observers

import androidx.lifecycle.Observer
import app.media.picker.LoadingMoreEvent
import org.greenrobot.eventbus.EventBus

/**
 * Hands the pests' load-more state to MainActivity, which shows the load-more indicator.
 */
object LoadingMoreObserver : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        EventBus.getDefault().post(LoadingMoreEvent(value))
    }
}
