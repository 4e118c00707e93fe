// Stand-in for gpuimage-plus' CGENativeLibrary, the native CGE engine's entry. The engine asks the app,
// through the load-image callback, for the pictures a filter rule names; the stand-in renders no rule
// (see ImageGLSurfaceView), so it never needs a picture: it keeps the callback and its argument, and the
// callback declares no calls.
package org.wysaid.nativePort;

public class CGENativeLibrary {

    /**
     * Declares no methods here, unlike the library's, which declares loadImage.
     */
    public interface LoadImageCallback {
    }

    private static LoadImageCallback loadImageCallback;
    private static Object loadImageCallbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }
}
