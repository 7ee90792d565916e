package app.network.cache;

import android.util.Log;

import callback.ResultCallback;

import client.ConnectionClient;

import connection.Connectable;

import files.CacheFiles;

import ioutil.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

import provider.CacheDirProvider;

import store.FileStore;

/**
 * The constructor's kind decides what payload holds, and each method casts payload to the type it
 * needs; calling a method that doesn't match throws ClassCastException.
 */
public class CacheStore implements ResultCallback, Connectable {

    public CacheStore(Object item, int kind) {
        this.kind = kind;
        this.payload = item;
    }

    public final int kind;
    public Object payload;

    @Override
    public String toString() {
        switch (this.kind) {
            case 7:
                // Kind 7 expects a String payload and wraps it in angle brackets.
                return ('<' + ((String) payload) + '>');
            default:
                return super.toString();
        }
    }

    public CacheStore(FileStore store) {
        this.kind = 6;
        // This constructor always sets kind 6 with a File payload, which is the type readJsonFile
        // expects.
        this.payload = store.getFile("com.crashlytics.settings.json");
    }

    @Override
    public boolean isConnected() {
        return ((ConnectionClient) this.payload).isConnected();
    }

    public CacheStore(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 4 leaves payload null, kind 8 gets an insertion-ordered set, and every other
            // kind gets a deque.
            case 4:
                return;
            case 8:
                this.payload = new LinkedHashSet();
                return;
            default:
                this.payload = new ArrayDeque();
                return;
        }
    }

    public static String buildFileName(String cacheKey, FileFormat extension, boolean temp) {
        // have to make sure the cache key doesn't contain any invalid characters for the file system
        String hashedKey = cacheKey.replaceAll("\\W+", "");
        String format = temp ? extension.tempExtension() : extension.toString();
        // all cache files are prefixed with lottie_cache_
        return "lottie_cache_" + hashedKey + format;
    }

    public JSONObject readJsonFile() {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        FileInputStream stream = null;
        try {
            File f = (File) payload;
            if (f.exists()) {
                stream = new FileInputStream(f);
                // A missing file, a read error or malformed JSON all end in a null return.
                return new JSONObject(StreamUtils.streamToString(stream));
            } else {
                Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return null;
    }

    public File getNetworkCacheDir() {
        CacheDirProvider cache = (CacheDirProvider) payload;
        File file;

        file = new File(cache.context.getCacheDir(), "lottie_network_cache");

        // A plain file with the directory's name is deleted first, because mkdirs cannot create
        // the directory while it exists.
        if (file.isFile()) {
            file.delete();
        }

        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Writes an InputStream to a temp file in the cache directory and returns
     * the file that was written to.
     */
    public File writeToCache(String url, InputStream stream,
                             FileFormat extension) throws IOException {
        // Writes under the temp name. The input stream is closed here even when writing fails.
        String fileName = buildFileName(url, extension, true);
        File tempFile = new File(getNetworkCacheDir(), fileName);
        try {
            OutputStream os = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                os.flush();
            } finally {
                os.close();
            }
        } finally {
            stream.close();
        }

        return tempFile;
    }

    @Override
    public void onResult(Object obj) {
        CacheFiles store = (CacheFiles) this.payload;
        List validFileNames = (List) obj;
        int expiration = store.expiration.getValue();
        for (File file : (ArrayList<File>) store.listFiles()) {
            // A file is deleted only when its name is not in the list and its stored expiration
            // also differs from the current value.
            if (!validFileNames.contains(file.getName()) && CacheFiles.readExpiration(file, true) != expiration) {
                CacheFiles.deleteFile(file);
            }
        }
    }
}
