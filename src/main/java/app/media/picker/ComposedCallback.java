package app.media.picker;

import android.app.Activity;
import android.graphics.Bitmap;

import io.reactivex.rxjava3.core.MaybeEmitter;
import io.reactivex.rxjava3.core.MaybeOnSubscribe;

/**
 * One class serving two callback interfaces. What first and second hold depends on which
 * interface method runs, and each method casts them to its own types, so a wrong pairing fails
 * with ClassCastException.
 */
public final class ComposedCallback implements androidx.lifecycle.Observer, MaybeOnSubscribe<Bitmap> {
    /** The longest side, in pixels, that an avatar keeps. */
    public static final int MAX_SIZE = 1500;

    public final Object first;
    public final Object second;

    public ComposedCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Shrinks the picked bitmap (second) so that its longer side is at most MAX_SIZE, keeping the
     * aspect ratio; a smaller bitmap is delivered as it is.
     */
    @Override
    public void subscribe(MaybeEmitter<Bitmap> task) {
        Activity activity = (Activity) first;
        Bitmap source = (Bitmap) second;
        int longer = Math.max(source.getWidth(), source.getHeight());
        Bitmap bitmap = longer <= MAX_SIZE ? source : Bitmap.createScaledBitmap(source,
                Math.max(1, source.getWidth() * MAX_SIZE / longer), Math.max(1, source.getHeight() * MAX_SIZE / longer), true);
        if (bitmap != null) {
            // Only deliver the result while the emitter is still active
            if (!task.isDisposed()) {
                task.onSuccess(bitmap);
            }
        }
    }

    /**
     * compareAndSet lets exactly one call through per true value of pending. Later calls are
     * dropped until pending is set again.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        SingleLiveEvent event = (SingleLiveEvent) first;
        androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) second;
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }
}
