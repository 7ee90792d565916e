package app.media.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import callbacks.ImageCompressTask;
import com.dorteza.feature.profile.ProfileActivity;

import io.reactivex.rxjava3.core.MaybeEmitter;
import io.reactivex.rxjava3.core.MaybeOnSubscribe;

/**
 * One class serving two callback interfaces. What first and second hold depends on which
 * interface method runs, and each method casts them to its own types, so a wrong pairing fails
 * with ClassCastException.
 */
public final class ComposedCallback implements androidx.lifecycle.Observer, MaybeOnSubscribe<Bitmap> {
    public final Object first;
    public final Object second;

    public ComposedCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a bitmap from the application context and source with AvatarSizeConfigurator. A null
     * result is dropped and nothing is delivered.
     */
    @Override
    public void subscribe(MaybeEmitter<Bitmap> emitter) {
        Activity activity = (ProfileActivity) first;
        Bitmap source = (Bitmap) second;
        Context applicationContext = activity.getApplicationContext();
        Bitmap bitmap = new ImageCompressTask(applicationContext, source, 0).call();
        if (bitmap != null) {
            // Only deliver the result while the emitter is still active
            if (!emitter.isDisposed()) {
                emitter.onSuccess(bitmap);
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
