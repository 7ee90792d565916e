/*
 * Forwards a click on an image row to the listener held by the ImageListAdapter. It passes the
 * ImageContainer captured at construction, so the listener receives the tapped image.
 */
package app.forum.ui;

import android.view.View;

public final class ImageRowClickListener implements View.OnClickListener {

    public ImageRowClickListener(ImageListAdapter imageAdapter, ImageContainer imageContainer) {
        super();
        this.adapter = imageAdapter;
        this.imageContainer = imageContainer;
    }
    public final ImageListAdapter adapter;
    public final ImageContainer imageContainer;

    @Override
    public final void onClick(View view) {
        adapter.getListener().onImageClick(imageContainer);
    }
}
