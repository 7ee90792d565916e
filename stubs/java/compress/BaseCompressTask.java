// Stand-in for the image-compressor library's background task base class (the library is not on
// Maven Central). It holds what the app's CompressTask uses: the handler that receives the task's
// progress messages and the compressor that does the work.
package compress;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseCompressTask<T> {

    /** The work itself: returns the compressed result, or null when it fails. */
    public interface Compressor<T> {
        T compress();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Compressor<T> compressor;
}
