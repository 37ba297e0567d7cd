/*
 * A single shared camera controller: init creates it once, get hands it out, openDriver opens the
 * camera onto a surface, and startPreview and stopPreview turn the frames on and off.
 * requestPreviewFrame asks for exactly one frame at a time, so the decoder must ask again after
 * each one.
 */
package obrino.library.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Drives the device's back camera for the scanner: opens it onto the preview surface, starts and
 * stops the preview and hands single preview frames to the decoder.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * Guards startPreview and stopPreview so each acts only when the state actually changes, and
     * frames are requested only while the preview runs.
     */
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    /** Must be called once before get(), with the application context. */
    public static void init(Context context) {
        // Later calls are ignored, even with another context.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the camera and shows its preview on the holder's surface. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Does nothing when the camera is already open; Camera.open returns null when there is no
        // back camera, and that becomes an IOException.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping the preview first also clears any pending frame callback before the camera
            // is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot callback so no frame is delivered after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height in
     * arg1/arg2 and its YUV bytes as obj.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
