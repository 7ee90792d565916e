/*
 * Lists the supported cache file types, each with its dot-prefixed extension. tempExtension
 * prefixes ".temp", giving ".temp.json" for JSON.
 */
package app.network.cache;

@SuppressWarnings("WeakerAccess")
public enum FileFormat {

    JSON(".json"), ZIP(".zip");

    public final String extension;

    FileFormat(String extension) {
        this.extension = extension;
    }

    public String tempExtension() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
