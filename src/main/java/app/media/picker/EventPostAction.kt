package app.media.picker

import android.view.View

/**
 * Stateless singleton; each invocation posts a fresh TryAgainEvent, whatever the view.
 */
object EventPostAction : (View) -> Unit {

    override fun invoke(view: View) {
        oe.b_2.b().f(TryAgainEvent())
    }

}
