package app.media.picker;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 (the only one used): target is the snackbar action, a Kotlin () -> Unit, run on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View view) {
        if (kind == 0) {
            Function0<Unit> actionMethod = (Function0<Unit>) target;
            actionMethod.invoke();
        }
    }
}
