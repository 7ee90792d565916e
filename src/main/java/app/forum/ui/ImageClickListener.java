package app.forum.ui;

import android.view.View;

public final class ImageClickListener implements View.OnClickListener {

    public ImageClickListener(ImageAdapter imageAdapter, ImageContainer imageContainer) {
        super();
        this.owner = imageAdapter;
        this.imageContainer = imageContainer;
    }
    public final ImageAdapter owner;
    public final ImageContainer imageContainer;

    @Override
    public final void onClick(View view) {
        // Passes the container given at construction to the adapter's listener, not the clicked
        // view.
        owner.clickListener.onImageClick(imageContainer);
    }
}
