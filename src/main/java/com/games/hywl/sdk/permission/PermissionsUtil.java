/*
 * Keeps one pending permission request in static fields. requestPermission answers at once when
 * every permission is already held; otherwise it stores the activity, listener and names and asks
 * the system with REQUEST_CODE. The activity then calls permissionsGranted, permissionsDenied or
 * showMissingPermissionDialog. The listener is taken on the first answer, so it hears at most one.
 * A new request made before the answer replaces the stored one.
 */
package com.games.hywl.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.hjq.permissions.XXPermissions;

/**
 * Asks for permissions with request code 64; the activity hands the system's answer back through
 * permissionsGranted, permissionsDenied or showMissingPermissionDialog.
 */
public class PermissionsUtil {

    public static final int REQUEST_CODE = 64;

    /**
     * Whether a refusal first shows the dialog that offers this app's settings page.
     */
    public static boolean showTip = true;

    private static Activity sActivity;
    private static PermissionListener sListener;
    private static String[] sPermissions;

    /**
     * With zero permissions the loop never runs, so they count as held. checkSelfPermission needs
     * API 23 or later.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, PermissionListener listener, String... permissions) {
        if (hasPermission(activity, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        sActivity = activity;
        sListener = listener;
        sPermissions = permissions;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * An empty result array, as the platform gives for an interrupted request, counts as refused.
     * For example, {} gives false, {GRANTED} gives true and {GRANTED, DENIED} gives false.
     */
    public static boolean isGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    public static void permissionsGranted() {
        PermissionListener listener = takeListener();
        if (listener != null) {
            // sPermissions is never cleared, so the names handed here are those of the latest
            // stored request.
            listener.permissionGranted(sPermissions);
        }
    }

    public static void permissionsDenied() {
        PermissionListener listener = takeListener();
        if (listener != null) {
            listener.permissionDenied(sPermissions);
        }
    }

    /**
     * Offers this app's settings page; cancel counts as a denial.
     */
    public static void showMissingPermissionDialog() {
        // Without the stored activity of a pending request there is nothing to show the dialog on.
        if (sActivity == null) {
            return;
        }
        new AlertDialog.Builder(sActivity)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限，请点击“设置”打开所需权限。")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionsDenied();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings button does not take the listener, so the request stays
                        // pending and a later permissionsGranted or permissionsDenied still
                        // reaches it.
                        XXPermissions.gotoPermissionSettings(sActivity);
                    }
                })
                .show();
    }

    /**
     * Reading and clearing the listener in one step makes a second answer to the same request do
     * nothing.
     */
    private static PermissionListener takeListener() {
        PermissionListener listener = sListener;
        sListener = null;
        return listener;
    }
}
