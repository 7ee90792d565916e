/*
 * Forwards a click on a square image to its adapter's listener. It passes the adapter's full image
 * list and the position that was fixed when this listener was made.
 */
package app.media.picker;

import android.view.View;

public final class ChildClickListener implements View.OnClickListener {
    public final SquareImageSliderAdapter owner;
    public final int position;

    public ChildClickListener(SquareImageSliderAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SquareImageSliderAdapter adapter = this.owner;
        final int i = this.position;

        final SquareImageSliderAdapter.SquareImageClickListener listener = adapter.getListener();
        // If no listener is set, the click is ignored.
        if (listener != null) {
            listener.onImageClick(adapter.getImages(), i);
        }
    }
}
