// Stand-in for the image-compressor library's "concrete" settings (the library is not on Maven
// Central): the largest side in pixels (maxSide), whether a smaller image is left as it is
// (keepSmaller) and which side is measured (mode 0: the larger one, else the smaller one).
// scale() does the shrinking with the platform's bitmap scaling.
package config;

import android.graphics.Bitmap;

public class ConcreteConfig {
    public float maxSide = 1500f;
    public boolean keepSmaller = true;
    public int mode = 0;

    public Bitmap scale(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        float side = mode == 0 ? Math.max(width, height) : Math.min(width, height);
        if (side <= maxSide && keepSmaller) return source;
        float ratio = maxSide / side;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }
}
