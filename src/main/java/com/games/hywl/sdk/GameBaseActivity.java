/*
 * Hosts the game's web view and passes lifecycle events, menu choices, screen turns and activity
 * results on to it. onCreate registers the plugin entries, sets up preferences, registers this
 * activity with GameSDKAndroid as the target for plugin results, and switches to full screen.
 * Nothing is shown until loadUrl is called. On its first call, loadUrl builds the web view through
 * the X5 factory, places it under a black root frame with a splash image on top, and starts the
 * plugins. Results sent to GameSDKAndroid.onPostResult come back through onPostResult to the web
 * view's plugin manager.
 */
package com.games.hywl.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.games.hywl.R;
import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.browser.x5webview.GameX5ViewFactory;
import com.games.hywl.sdk.config.GamePreferences;
import com.games.hywl.sdk.plugin.GameAppPlugin;
import com.games.hywl.sdk.plugin.GameInfoPlugin;
import com.games.hywl.sdk.plugin.core.GamePluginEntry;
import com.games.hywl.sdk.plugin.core.GamePluginResult;

import java.util.ArrayList;

/**
 * Hosts one web view shared through the static appView, so a second instance of this activity
 * reuses the first one's view instead of building its own while the first one lives.
 */
public class GameBaseActivity extends Activity implements GameInterface{

    long firstClickBackTime = 0;
    public static GameWebView appView;
    /**
     * Filled by loadConfig during onCreate and handed to initPlugins when the web view is first
     * built, so loadUrl has to run after onCreate.
     */
    protected ArrayList<GamePluginEntry> pluginEntries;

    /**
     * Message code that mHandler turns into removal of the splash image.
     */
    private final static int DISMISS_SPLASH = 100;
    private FrameLayout root; // 根布局
    private ImageView mSplashImageView;

    /**
     * Handler bound to the main thread's looper; it only handles DISMISS_SPLASH and ignores every
     * other message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DISMISS_SPLASH) {

                dismissSplashView();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entries are registered here, before any loadUrl can build the view that consumes them.
        loadConfig();
        // From here on, GameSDKAndroid.onPostResult forwards plugin results to this activity's
        // onPostResult.
        GameSDKAndroid.initWithHGameActivity(this);
        // 设置Activity全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Registers nine plugins, each with a service name, a plugin class name and a flag, then
     * initializes GamePreferences with this activity.
     */
    private void loadConfig() {
        pluginEntries = new ArrayList<>();
        pluginEntries.add(new GamePluginEntry("App", "com.games.hywl.sdk.plugin.GameAppPlugin",true));
        pluginEntries.add(new GamePluginEntry("Pay", "com.games.hywl.sdk.plugin.GamePayPlugin",true));
        pluginEntries.add(new GamePluginEntry("Login", "com.games.hywl.sdk.plugin.GameLoginPlugin",true));
        pluginEntries.add(new GamePluginEntry("Info", "com.games.hywl.sdk.plugin.GameInfoPlugin",true));
        pluginEntries.add(new GamePluginEntry("ShortCut", "com.games.hywl.sdk.plugin.GameShortCutPlugin",true));
        pluginEntries.add(new GamePluginEntry("Share", "com.games.hywl.sdk.plugin.GameSharePlugin",true));
        pluginEntries.add(new GamePluginEntry("MC", "com.games.hywl.sdk.plugin.GameMCPlugin",true));
        pluginEntries.add(new GamePluginEntry("CpsPromoto", "com.games.hywl.sdk.plugin.GameCpsPromotoPlugin",true));
        pluginEntries.add(new GamePluginEntry("RoleLog", "com.games.hywl.sdk.plugin.GameRoleLogPlugin",true));

        GamePreferences.initialize(this);
    }

    /**
     * The view is built only when no shared appView exists, so on later calls the type argument is
     * ignored and the existing view loads the url.
     */
    public void loadUrl(String url, GameBaseFactory.HGameCoreType type) {
        if (appView == null) {
            init(type);
        }

        appView.loadUrl(url);
    }

    /**
     * Order matters: createViews reads the new view's main content view, and plugins start only
     * after the layout is in place.
     */
    private void init(GameBaseFactory.HGameCoreType type) {
        appView = new GameX5ViewFactory(this).createWebView(type);
        createViews();
        // Plugins are attached only if the new view has no manager yet; init() then runs whenever
        // a manager exists, whether it was just made or was already there.
        if (appView.mPluginManager == null) {
            appView.initPlugins(this, pluginEntries);
        }
        if (appView.mPluginManager != null) {
            appView.mPluginManager.init();
        }
    }

    private void createViews() {
        root = new FrameLayout(this);
        root.setId(2019666);
        root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout mainView = appView.getMainContentView();
        mainView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(mainView);
        // Replaces any earlier content of the activity with the root frame.
        setContentView(root);

        // The splash is added after the main view, so the FrameLayout draws it on top until it is
        // removed.
        showSplashView();
        root.setBackgroundColor(Color.BLACK);
        // The splash is removed 2500 ms, that is 2.5 seconds, after the layout is built.
        mHandler.sendEmptyMessageDelayed(DISMISS_SPLASH, 2500);
    }

    private void showSplashView() {
        mSplashImageView = new ImageView(this);
        // The image and its scale type are set only on API 16 and up; below that an empty
        // ImageView is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSplashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSplashImageView.setImageResource(R.drawable.load_page);
        }
        root.addView(mSplashImageView);
    }

    /**
     * mSplashImageView is only set in showSplashView, after root exists, so root is non-null here.
     */
    private void dismissSplashView() {
        if (mSplashImageView != null)
            root.removeView(mSplashImageView);
    }

    @Override
    public void onPostResult(String tag, GamePluginResult result) {
        // Results that arrive before loadUrl has built a view are dropped.
        if(appView != null)
            appView.onPostResult(tag, result);
    }

    @Override
    public void onReload() {
        appView.onReload();
    }

    @Override
    public void onCloseApp() {
        // Ends the whole process at once, so onPause and onDestroy do not run.
        System.exit(0);
    }

    @Override
    protected void onResume() {
        // Plugins are resumed before super.onResume, and in onPause they are paused before
        // super.onPause.
        if (appView != null) {
            appView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        if (appView != null) {
            appView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // appView is static: it is cleared with the activity that built it, so a later loadUrl on
        // a new instance builds its own view instead of reusing the destroyed one.
        if(appView != null) {
            appView.destroy();
            if (appView.getActivity() == this) {
                appView = null;
            }
        }
        super.onDestroy();
    }

    public boolean onMenuOpened(int featureId, Menu menu) {

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Clears the menu on every display and adds one item with id 2 titled "刷新" (refresh), which
     * onOptionsItemSelected maps to a reload.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        menu.add(0,2,0,"刷新");
        return true;
    }

    /**
     * Returning true lets the menu show, but the "menu" item added here is cleared by
     * onPrepareOptionsMenu before display.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add("menu");
        return true;
    }

    /**
     * Every item counts as handled; the reload item (id 2) reloads the game.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == 2) {
            onReload();
        }
        return true;
    }

    /**
     * Tells the page that the screen turned, in the page's own display values.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appView != null) {
            appView.postMessage(GameAppPlugin.POST_ACTION_ROTATION,
                    newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                            ? GameInfoPlugin.PAGE_CONFIG_DISPLAY_LANDSCAPE : GameInfoPlugin.PAGE_CONFIG_DISPLAY_PORTRAIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded after super, and only when a view exists.
        if(appView != null)
            appView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public Activity getActivity() {
        return GameBaseActivity.this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Ignores every message and always returns null.
        return null;
    }
}
