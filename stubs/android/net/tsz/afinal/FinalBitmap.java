// Stand-in for the afinal library's image loader: display() shows the loading image, then reads
// the image on a background thread (http(s) URLs over HttpURLConnection, kept in the disk cache
// folder when one is set; anything else as a local file path), scales it down to about the asked
// size and sets it on the main thread, or the load-fail image if it cannot be read. A view that
// was given another image meanwhile keeps the newer one.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "FinalBitmap");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> shown = new WeakHashMap<ImageView, String>();
    private String diskCachePath;
    private int loadingImage;
    private int loadfailImage;

    private FinalBitmap() {
    }

    /**
     * The context is ignored in this stub; afinal's create keeps it and uses it, among other
     * things, to pick a default disk cache folder.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    public void display(ImageView view, String uri) {
        display(view, uri, 0, 0, null);
    }

    public void display(ImageView view, String uri, Bitmap loadingBitmap) {
        display(view, uri, 0, 0, loadingBitmap);
    }

    public void display(ImageView view, String uri, int width, int height) {
        display(view, uri, width, height, null);
    }

    private void display(final ImageView view, final String uri, final int width, final int height, Bitmap loadingBitmap) {
        final int failImage = loadfailImage;
        final String cachePath = diskCachePath;
        shown.put(view, uri);
        if (loadingBitmap != null) {
            view.setImageBitmap(loadingBitmap);
        } else if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        LOADER.execute(() -> {
            final Bitmap bitmap = load(uri, width, height, cachePath);
            main.post(() -> {
                if (shown.get(view) != uri) {
                    return;
                }
                shown.remove(view);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (failImage != 0) {
                    view.setImageResource(failImage);
                }
            });
        });
    }

    private static Bitmap load(String uri, int width, int height, String cachePath) {
        try {
            byte[] data;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                // With no configDiskCachePath call, nothing is cached on disk in this stub. There
                // is no memory cache either, so each display reads or fetches the image and
                // decodes it again. Afinal keeps decoded bitmaps in a memory cache and falls back
                // to its own default cache folder.
                File cached = cachePath == null ? null : new File(cachePath, Integer.toHexString(uri.hashCode()));
                if (cached != null && cached.isFile()) {
                    data = Files.readAllBytes(cached.toPath());
                } else {
                    data = fetch(uri);
                    if (cached != null) {
                        cached.getParentFile().mkdirs();
                        try {
                            Files.write(cached.toPath(), data);
                        } catch (IOException e) {
                            // an unwritable cache folder only means the next display fetches again
                        }
                    }
                }
            } else {
                data = Files.readAllBytes(new File(uri).toPath());
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] fetch(String uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
