package cache;

/**
 * Process-wide holder of the thumbnail loader, so every list shares one bitmap cache.
 */
public final class ImageCacheHolder {
    public static ImageCacheHolder instance;
    public Object value;
    public final int kind;

    public ImageCacheHolder(int kind) {
        this.kind = kind;
    }
}
