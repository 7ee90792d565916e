/*
 * Callbacks for an image load that also holds a drawable: progress updates, showing the result,
 * hiding a placeholder and reporting failures.
 */
package drawable;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener extends DrawableHolder {
    void hidePlaceholder();

    void setProgress(float progress, boolean animate);

    void showDrawable(Drawable drawable);

    void showDrawableWithProgress(Drawable drawable, float progress, boolean animate);

    void showError(Throwable t);

    void showException(Throwable t);
}
