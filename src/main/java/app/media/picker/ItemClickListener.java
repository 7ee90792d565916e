/*
 * Forwards a click on an image slide to its adapter's listener, passing the adapter's whole image
 * list and this slide's position.
 */
package app.media.picker;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ImageSliderAdapter owner;
    public final int position;

    public ItemClickListener(ImageSliderAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ImageSliderAdapter owner = this.owner;
        final int position = this.position;

        // The listener is read at click time, so one set after binding is used; with none set, the
        // click does nothing.
        final ImageSliderAdapter.ImageClickListener listener = owner.getListener();
        if (listener != null) {
            listener.onImageClick(owner.getImages(), position);
        }
    }
}
