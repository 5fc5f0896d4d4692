/*
 * Connects Android app events to the web game: each notification is an AppResult with SUCCESS
 * status, sent through mWebView.sendPluginResult under an event name that begins with "App".
 * pluginInitialize registers the "App" action names and two broadcast receivers. execute and
 * syncExecute answer calls coming from the page, while onMessage, onPostResult and the lifecycle
 * overrides push events out to it. The receivers are held in fields shared by initialization and
 * onDestroy, so pluginInitialize must run before onDestroy unregisters them. Screenshots are drawn
 * from the activity's decor view and written as PNG files to external storage.
 */
package com.games.hywl.sdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.games.hywl.sdk.permission.PermissionListener;
import com.games.hywl.sdk.permission.PermissionsUtil;
import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.app.AppResult;
import com.games.hywl.sdk.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;

public class GameAppPlugin extends GamePlugin {
    /**
     * Action keys matched in onMessage and onPostResult; the rotation key is the literal
     * "ratation", and senders must use that exact string.
     */
    public final static String POST_ACTION_BACK_BUTTON = "backButton";
    public final static String POST_ACTION_MENU_BUTTON = "menuButton";
    public final static String POST_ACTION_KEYBOARD = "keyboard";
    public final static String POST_ACTION_ROTATION = "ratation";
    public final static String POST_ACTION_SEARCH = "searchButton";
    public final static String POST_ACTION_VOLUME_BUTTON = "volumeButton";

    /**
     * Both receivers are created during pluginInitialize and released in onDestroy;
     * connectivityManager is looked up once in initNetworkReceiver and read again on every
     * connectivity broadcast.
     */
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver telephonyReceiver;
    private ConnectivityManager connectivityManager;

    public void pluginInitialize() {
        ArrayList<String> interfaces = new ArrayList<String>();

        // These names become what checkInterface reports through GamePluginConfig;
        // "checkInterface" is answered by syncExecute, and the other three by execute.
        interfaces.add("backToApp");
        interfaces.add("checkInterface");

        interfaces.add("goToUrl");
        interfaces.add("screenshot");

        GamePluginConfig.registerAction("App", interfaces);

        // Registering receivers here needs mActivityInterface to already hold an activity.
        initTelephonyReceiver();
        initNetworkReceiver();
    }


    /**
     * Returns true for the three asynchronous App actions it handles, without ever using
     * callbackContext; any other action goes to the base class.
     */
    @Override
    public boolean execute(String action, String args, GamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals("goToUrl")) {
            goToUrl(args);
            return true;
        } else if (action.equals("backToApp")) {
            backToApp();
            return true;
        } else if (action.equals("screenshot")) {
            // The capture always targets the current activity, and it may only run after a
            // permission prompt.
            checkScreenShot(mActivityInterface.getActivity());
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * Only checkInterface is answered synchronously; every other action yields null.
     */
    @Override
    public Object syncExecute(String action, String args, GamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals("checkInterface")) {
            return checkInterface();
        }
        return null;
    }

    @Override
    public Object onPostResult(String action, GamePluginResult result) {
        if (action.equals(GameAppPlugin.POST_ACTION_BACK_BUTTON)) {
            // The caller's own result is forwarded under "App"+"backButton", which is the event
            // name "AppbackButton", and the method reports true.
            mWebView.sendPluginResult(result, "App"+POST_ACTION_BACK_BUTTON, "1");
            return true;
        }
        else if(action.equals(GameAppPlugin.POST_ACTION_MENU_BUTTON)){
            // The menu branch sends AppMenuButton with a fresh empty result, then still returns
            // whatever the base class returns.
            sendMenuButton();
        }
        return super.onPostResult(action, result);
    }

    @Override
    public Object onMessage(String action, Object data) {
        Object result = true;
        // Back and menu return true directly; keyboard, rotation, search and volume send their
        // event and then take the base class's return value.
        if (action.equals(GameAppPlugin.POST_ACTION_BACK_BUTTON)) {
            sendBackButtonResult();
            return result;
        }else if(action.equals(GameAppPlugin.POST_ACTION_MENU_BUTTON)){
            sendMenuButton();
            return result;
        }else if (action.equals(GameAppPlugin.POST_ACTION_KEYBOARD)) {
            // For keyboard, rotation and volume, data must be a String, otherwise the cast throws
            // ClassCastException.
            sendKeyboard((String) data);
        }else if (action.equals(GameAppPlugin.POST_ACTION_ROTATION)) {
            sendRotation((String) data);
        }else if (action.equals(GameAppPlugin.POST_ACTION_SEARCH)) {
            sendSearchButton();
        }else if (action.equals(GameAppPlugin.POST_ACTION_VOLUME_BUTTON)) {
            sendVolumeButton((String) data);
        }

        return super.onMessage(action, data);
    }

    @Override
    public void onResume(boolean multitasking) {
        // Base handling runs first, then the page gets AppResume; onPause below does the same with
        // AppPause.
        super.onResume(multitasking);
        sendResumeResult();
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        sendPauseResult();
    }

    @Override
    public void onDestroy() {
        Log.d("Test", "onDestroy");
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so these calls rely on pluginInitialize having completed.
        mActivityInterface.getActivity().unregisterReceiver(telephonyReceiver);
        mActivityInterface.getActivity().unregisterReceiver(networkReceiver);
    }


    public String checkInterface() {
        return GamePluginConfig.getActiveActions();
    }

    public void goToUrl(String url) {

        // A null or empty URL is ignored with no feedback to the page.
        if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The browsable category, together with a null component and selector, lets the system
            // pick a viewer from the URI alone; if nothing handles it, startActivity throws
            // ActivityNotFoundException, and nothing here catches it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            mActivityInterface.getActivity().startActivity(intent);
        }
    }

    public void backToApp() {
        mActivityInterface.onCloseApp();
    }

    private void checkScreenShot(final Activity activity) {
        Log.i("hywlapk", "screenshot ....");
        // If storage permission is already held the capture happens at once; otherwise it waits
        // for the permission result.
        if (PermissionsUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            screenshot(activity);
            return;
        }
        //申请存储权限，无论是否授予都尝试截图
        PermissionsUtil.requestPermission(activity, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                screenshot(activity);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                screenshot(activity);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void screenshot(Activity activity) {
        try {
            Bitmap bitmap = getScreenBitmap(activity);
            if(bitmap == null) {
                Log.i("hywlapk", "screenshot bitmap null");
                return;
            }
            Log.i("hywlapk", "screenshot bitmap saving...");
            // The name comes from the current time in milliseconds, so 12345 gives
            // hygame_12345.png in the external storage root, and two captures in the same
            // millisecond would share one name.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "hygame_" + System.currentTimeMillis() + ".png";
            File screenshot = new File(path);
            // try-with-resources closes the stream before the media store reads the file; the
            // quality value 100 has no effect on lossless PNG.
            try (FileOutputStream output = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
            }
            // Also copies the image into the system gallery, using the file's name as its title.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, screenshot.getName(), null);
            // The toast depends only on the file existing, not on whether the gallery insert
            // succeeded.
            if (screenshot.exists()) {
                Toast.makeText(activity, "账号已截图保存", Toast.LENGTH_SHORT).show();
            }

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
            activity.sendBroadcast(intent);
            Log.i("hywlapk", "screenshot bitmap save");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the decor view's drawing cache first; when that is null, it draws the view into a new
     * ARGB_8888 bitmap sized from the first usable source.
     */
    private Bitmap getScreenBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bitmap = view.getDrawingCache();
        if(bitmap != null) {
            return bitmap;
        }
        int width = 1;
        int height = 1;
        // Size falls back from laid-out size, to measured size, to display metrics; a view with
        // width 0 but measured at 1080x1920 yields a 1080x1920 bitmap.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            width = view.getWidth();
            height = view.getHeight();
        } else if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void initTelephonyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        telephonyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

                    if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
                        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                        // Ringing and off-hook both map to AppStartCallButton, and idle maps to
                        // AppEndCallButton; intents without EXTRA_STATE, or with any other state,
                        // send nothing.
                        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            sendStartCallButton();
                        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                            sendStartCallButton();
                        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                            sendEndCallButton();
                        }
                    }
                }
            }
        };
        mActivityInterface.getActivity().registerReceiver(telephonyReceiver, intentFilter);
    }

    private void initNetworkReceiver() {
        Activity activity = mActivityInterface.getActivity();
        // Stored so that each broadcast reads the active network at that moment.
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The null check stops a repeated call from registering a second receiver.
        if(networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateConnectionInfo(connectivityManager.getActiveNetworkInfo());
                }
            };
            activity.registerReceiver(networkReceiver, intentFilter);
        }

    }

    private void updateConnectionInfo(NetworkInfo networkInfo) {
        String info = getConnectionInfo(networkInfo);
        // "none" is the no-connection value from getConnectionInfo; any other string becomes the
        // AppOnline payload.
        if(info.equals("none")){
            sendOffline();
        }else{
            sendOnline(info);
        }
    }

    private  String getConnectionInfo(NetworkInfo networkInfo) {
        String type = "none";
        // A null network, or one that is not connected, gives "none"; otherwise the type string
        // comes from CommonUtils.getType.
        if (networkInfo != null && networkInfo.isConnected()) {
            type = CommonUtils.getType(networkInfo);
        }
        return type;
    }



    /**
     * Uses the same event name as the back-button branch of onPostResult, "AppbackButton", but
     * with an empty payload.
     */
    private void sendBackButtonResult() {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(result, "App"+POST_ACTION_BACK_BUTTON, "1");
    }


    /**
     * Each send helper has this shape: SUCCESS status, a payload that is either empty or the given
     * string, an event name, and the fixed third argument "1".
     */
    private void sendResumeResult() {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(result, "AppResume", "1");
    }

    private void sendPauseResult() {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(result, "AppPause", "1");
    }

    private void sendEndCallButton() {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(result, "AppEndCallButton", "1");
    }

    private void sendStartCallButton() {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(result, "AppStartCallButton", "1");
    }
    private void sendMenuButton() {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(result, "AppMenuButton", "1");
    }

    private void sendOffline() {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(result, "AppOffline", "1");
    }

     /**
      * connectType is whatever non-"none" value getConnectionInfo produced.
      */
     private  void sendOnline(String connectType) {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, connectType);
        mWebView.sendPluginResult(result, "AppOnline", "1");
    }

    private void sendKeyboard(String show ) {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, show);
        mWebView.sendPluginResult(result, "AppKeyboard", "1");
    }

    private void sendRotation(String type ) {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, type);
        mWebView.sendPluginResult(result, "AppRotation", "1");
    }
    private void sendSearchButton() {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(result, "AppSearchButton", "1");
    }

    private void sendVolumeButton(String type) {
        AppResult result = new AppResult(GamePluginResult.Status.SUCCESS, type);
        mWebView.sendPluginResult(result, "AppVolumeButton", "1");
    }

}
