/*
 * Runs the game's main screen: it goes fullscreen, shows the main layout and asks XXPermissions
 * for phone-state and storage access. The permission callback decides whether init runs. init
 * creates and starts a MicroClientManager with this activity as its listener, then initializes
 * HPublicSDKHelper, at most once per activity instance. Lifecycle, result, intent, configuration,
 * state and window callbacks other than onCreate go to HPublicSDKHelper after the superclass
 * handles them. Raw permission results are routed to PermissionsUtil.
 */
package com.games.hywl;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.games.hywl.sdk.GameBaseActivity;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.HPublicSDKHelper;
import com.games.hywl.sdk.permission.PermissionsUtil;

import java.util.List;

public class MainActivity extends GameBaseActivity implements MicroClientManager.MicroClientStatusChangeListener{
    private MicroClientManager mMicroClientManager;
    private HPublicSDKEventsListener hPublicSDKEventsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar; the flag is set on the window before
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Logging is switched on unconditionally, not tied to BuildConfig.DEBUG, which is false in
        // this build.
        HPublicDebugLog.setIsShowLog(true);

        setContentView(R.layout.main);

        // Nothing starts here; the micro client and the SDK are started from the permission
        // callback through init.
        checkPermission(this);

    }
    private void initHPublicSDK(){
        HPublicDebugLog.i("initpublicksdk.");
        // Called only from init, after the micro client has been started.
        HPublicSDKHelper.init(this,false);
    }

    private void init(MainActivity mainActivity) {
        // A partial grant reports both what was granted and what was refused; the game starts once.
        if (mMicroClientManager != null) {
            return;
        }
        // The listener is attached before startMicroClient, so status changes raised while
        // starting can reach onMicroClientStatusChange.
        mMicroClientManager = new MicroClientManager(mainActivity);
        mMicroClientManager.setMicroClientStatusChangeListener(mainActivity);
        mMicroClientManager.startMicroClient();

        initHPublicSDK();
    }

    private void checkPermission(final MainActivity activity) {
        HPublicDebugLog.i("checkPermission ....");
        final OnPermission onPermission = new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // Both branches call init; a partial grant only adds a short toast first.
                if (isAll) {
                    init(activity);
                }else{
                    Toast.makeText(activity, "部分权限未正常授予", Toast.LENGTH_SHORT).show();
                    init(activity);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                HPublicDebugLog.i("noPermission" + new Gson().toJson(denied) + ", " + quick);
                // quick means the user chose never to ask again, so only the settings page can
                // grant the permission. Refused this time only, the game starts all the same.
                if (quick) {
                    // No init call follows on this branch, so nothing is started from this
                    // callback; the user is sent to the system permission settings page instead.
                    Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.gotoPermissionSettings(MainActivity.this);
                } else {
                    HPublicDebugLog.i("error...");
                    init(activity);
                }
            }
        };

        // READ_PHONE_STATE and the whole storage permission group are requested in one call, and
        // onPermission receives the outcome.
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .permission(Permission.Group.STORAGE)
                .request(onPermission);
    }

    /**
     * Empty: status codes from MicroClientManager cause no action in this activity.
     */
    @Override
    public void onMicroClientStatusChange(int code) {
    }

    /**
     * Empty: a close request from the micro client does nothing here.
     */
    @Override
    public void onCloseApp() {

    }


    //权限监听
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Logs the request code, permissions and results as JSON before routing them to
        // PermissionsUtil.
        Gson gs = new Gson();
        HPublicDebugLog.i("onRequestPermissionsResult " + requestCode + ", " + gs.toJson(permissions) + ", " + gs.toJson(grantResults));
        // PermissionsUtil.REQUEST_CODE is the one it handles; for any other code, or on a
        // partial grant, the tip dialog or the denied path runs instead.
        if (requestCode == PermissionsUtil.REQUEST_CODE && PermissionsUtil.isGranted(grantResults) && PermissionsUtil.hasPermission(this, permissions)) {
            PermissionsUtil.permissionsGranted();
        } else if (PermissionsUtil.showTip) {
            PermissionsUtil.showMissingPermissionDialog();
        } else {
            PermissionsUtil.permissionsDenied();
        }
    }

    /**
     * This override and the ones below call super first, then pass the same event and arguments to
     * HPublicSDKHelper, so the helper sees each step after the activity has handled it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HPublicSDKHelper.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
        HPublicSDKHelper.onStop();
    }

    @Override
    public void onRestart(){
        super.onRestart();
        HPublicSDKHelper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HPublicSDKHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HPublicSDKHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HPublicSDKHelper.onResume();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HPublicSDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded unfiltered, so results for activities the helper
        // launched reach it.
        HPublicSDKHelper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HPublicSDKHelper.onConfigurationChanged(newConfig);
    }
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper receives the same outState that the superclass has just filled, and the same
        // bundle comes back to it in onRestoreInstanceState.
        HPublicSDKHelper.onSaveInstanceState(outState);
    }
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HPublicSDKHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HPublicSDKHelper.onWindowFocusChanged(hasFocus);
    }

    @Override public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        HPublicSDKHelper.onWindowAttributesChanged(params);
    }
}
