/*
 * Logs the path and resulting URI of a completed media scan at debug level; the shared INSTANCE
 * holds no state, so it can serve any number of scans.
 */
package app.ui.recipe;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanLogListener INSTANCE = new MediaScanLogListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.d("ExternalStorage", "Scanned " + path + ':');
        Log.d("ExternalStorage", "-> uri=" + uri);
    }
}
