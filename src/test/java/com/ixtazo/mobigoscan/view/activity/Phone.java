/*
 * Sets up the host as a phone, launches MainActivity through its full lifecycle and then reaches
 * into it as a user would. The camera field that the app's source opened is taken by reflection.
 * Synthetic preview frames with an encoded code are fed to its preview callback, and the main
 * looper is advanced in 20 ms steps so posted work and the drawer animation run. Rows are looked
 * up by list index, skipping the header, and snackbars are read by view id.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ixtazo.mobigoscan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host set up as a phone: a back camera, the camera and location features and the granted
 * permissions, before the app's MainActivity starts as Android starts it. Frames are shown to the
 * camera the app opened; the drawer's rows and snackbars are read as a user sees them.
 */
public final class Phone {

    private Phone() {
    }

    /**
     * Camera id 0 is a back camera. The camera and location features are always added, and
     * permissions only when granted is true.
     */
    public static void prepare(boolean granted) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Application application = RuntimeEnvironment.getApplication();
        for (String name : new String[]{PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_LOCATION}) {
            FeatureInfo feature = new FeatureInfo();
            feature.name = name;
            shadowOf(application.getPackageManager()).addSystemAvailableFeature(feature);
        }
        if (granted) {
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    public static ActivityController<MainActivity> launch(Intent intent) {
        // setup runs create, start and resume, so the activity is visible on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static MainActivity start() {
        prepare(true);
        return launch(new Intent(Intent.ACTION_MAIN)).get();
    }

    /**
     * The host camera that the app's camera source opened.
     */
    public static Camera camera(MainActivity activity) throws ReflectiveOperationException {
        // Reads the source's private camera field, which is still null before the camera opens, as
        // MainActivityTest checks.
        Field field = activity.cameraSource.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(activity.cameraSource);
    }

    /**
     * Shows one preview frame, white, with the code (none for null content) in the middle.
     */
    public static void show(MainActivity activity, String content, BarcodeFormat format) throws Exception {
        Camera camera = camera(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A 4:2:0 YUV frame: a full luma plane plus half as many chroma bytes, so 640 by 480 needs
        // 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Full luma and a middle chroma value of 128 give a plain white frame with no colour.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        if (content != null) {
            // The code is asked for at three quarters of the frame, for example 480 by 360 on a
            // 640 by 480 preview, leaving a quiet border.
            BitMatrix code = new MultiFormatWriter().encode(content, format, size.width * 3 / 4, size.height * 3 / 4);
            int left = (size.width - code.getWidth()) / 2;
            int top = (size.height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Dark modules set luma to 0 at the row-major index of the centred pixel.
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        // Hands the frame to the callback the app registered, then runs one looper step so the
        // posted results arrive.
        shadowOf(camera).invokePreviewCallback(frame);
        idle(activity, 0);
    }

    /**
     * Lets the main looper's clock run for the milliseconds, pumping the drawer's animation.
     */
    public static void idle(MainActivity activity, long millis) {
        // Runs millis / 20 + 1 steps, so 0 still runs one step and 1000 runs 51.
        for (long done = 0; done <= millis; done += 20) {
            // Advances the drawer's scroller before each step, which drives its open or close
            // animation.
            activity.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static RecyclerView rows(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.fragment_history_recyclerview);
    }

    /**
     * The view of the history row of the list index, scrolled into view.
     */
    public static View row(MainActivity activity, int index) {
        RecyclerView rows = rows(activity);
        // Adapter position 0 is the header, so list index i sits at i + 1, and -1 gives the header
        // itself.
        rows.scrollToPosition(index + 1);
        idle(activity, 0);
        return rows.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    /**
     * Registers an app that handles the intent.
     */
    public static void handles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Opens the settings dialog from the history header.
     */
    public static Dialog settings(MainActivity activity) {
        // Row -1 is the header, which holds the settings button.
        row(activity, -1).findViewById(R.id.listview_header_imageview_settings).performClick();
        idle(activity, 0);
        return ShadowDialog.getLatestDialog();
    }

    public static String snackbar(MainActivity activity) {
        idle(activity, 0);
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // Null when no snackbar is showing, which MainActivityTest uses to check that none
        // appeared.
        return text == null ? null : text.getText().toString();
    }

    public static void undo(MainActivity activity) {
        // Clicks the action button of the snackbar on screen, then runs the looper once so its
        // result takes effect.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle(activity, 0);
    }
}
