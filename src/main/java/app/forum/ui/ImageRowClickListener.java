package app.forum.ui;

import android.view.View;

public final class ImageClickListener implements View.OnClickListener {

    public ImageClickListener(ImageListAdapter imageAdapter, ImageContainer imageContainer) {
        super();
        this.owner = imageAdapter;
        this.imageContainer = imageContainer;
    }
    public final ImageListAdapter owner;
    public final ImageContainer imageContainer;

    @Override
    public final void onClick(View view) {
        // Passes the container given at construction to the adapter's listener, not the clicked
        // view.
        owner.getListener().onImageClick(imageContainer);
    }
}
