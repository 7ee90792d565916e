/*
 * Gives access to a drawable and a bounding Rect.
 */
package drawable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Rect getBounds();

    Drawable getDrawable();
}
