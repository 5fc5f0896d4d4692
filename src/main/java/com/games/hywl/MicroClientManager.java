/*
 * Drives the game shell's startup as a chain of numbered tasks, where each step moves to the next
 * by calling startTask again. It first parses the local XML config and registers it with the SDK,
 * then maps the configured core type to an open-game type. For normal or X5 types it sends a
 * blocking request for remote config on an io thread, which rewrites shared flags in Const and the
 * index URL in MCConfig. An X5 readiness check then picks the X5 or normal start task on the main
 * thread. Progress goes to the single registered listener through changeCurrentState, and the X5
 * start loads the index URL into the activity.
 */
package com.games.hywl;

import android.text.TextUtils;
import android.util.Log;

import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.okhttp.HttpRequest;
import com.games.hywl.sdk.okhttp.HttpReturnData;
import com.games.hywl.sdk.util.Const;
import com.games.hywl.sdk.util.LOG;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
* @ClassName: MicroClientManager
* @Description: 微端管理类
*/
public class MicroClientManager {

    /**
     * 微端初始化状态，待运行
     */
    public static final int MICRO_CLIENT_STATE_IDLE = 0;
    /**
     * 正在进行微端的初始化
     */
    public static final int MICRO_CLIENT_STATE_INIT = 1;
    /**
     * 正在请求更新
     */
    public static final int MICRO_CLIENT_STATE_REQUEST_UPDATE = 2;
    /**
     * 更新资源下载中
     */
    public static final int MICRO_CLIENT_STATE_UPDATE_DOWNLOAD = 3;
    /**
     * 更新安装中，处于此状态时，游戏界面被覆盖，直到完成
     */
    public static final int MICRO_CLIENT_STATE_INSTALL = 4;
    /**
     * 游戏初始化完成，准备打开界面
     */
    public static final int MICRO_CLIENT_STATE_OPEN_GAME = 5;
    /**
     * 检查本地配置更新信息
     */
    public static final int MICRO_CLIENT_STATE_CHECK_LOCAL = 6;
    /**
     * X -WalkView 需求，检查本地以及服务端配置情况
     */
    public static final int MICRO_CLIENT_STATE_REQUEST_XWALK_DOWNLOAD = 7;
    /**
     * X -WalkView 资源下载状态
     */
    public static final int MICRO_CLIENT_STATE_XWALK_DOWNLOAD = 8;

    /**
     * 开始
     */
    public static final int MICRO_CLIENT_TASK_INIT = 0;

    /**
     * 从服务器请求 openconf 信息，以确定后续操作需要的数据
     */
    public static final int MICRO_CLIENT_TASK_REQUEST_OPENCONF = 1;

    /**
     * 校对上次游戏服务器返回的应用配置是否在本应用中匹配（链接等是否在白名单内）
     */
    public static final int MICRO_CLIENT_TASK_VERIFY_LAST_REQUEST = 2;

    /**
     * 请求开始更新下载
     */
    public static final int MICRO_CLIENT_TASK_START_UPDATE_DOWNLOAD = 3;

    /**
     * 开始下载 XWalkView
     */
    public static final int MICRO_CLIENT_TASK_START_XWALK_DOWNLOAD = 4;

    /**
     * 开始安装更新
     */
    public static final int MICRO_CLIENT_TASK_START_INSTALL = 5;

    /**
     * 开始游戏
     */
    public static final int MICRO_CLIENT_TASK_START_GAME_NORMAL = 6;

    /**
     * 检查X5的环境
     */
    public static final int MICRO_CLIENT_TASK_CHECK_X5_ENVIRONMENT_AND_START = 7;

    /**
     * 微端使用web引擎内核网页
     */
    public static final int MICRO_CLIENT_TYPE_USE_NORMAL = 1;

    /**
     * 微端使用X5引擎内核网页
     */
    public static final int MICRO_CLIENT_TYPE_USE_X5 = 2;

    /**
     * 微端使用XWalk引擎内核网页
     */
    public static final int MICRO_CLIENT_TYPE_USE_XWALK = 3;


    /**
     * 通过 x5内核开始游戏
     */
    public static final int MICRO_CLIENT_TASK_START_GAME_X5 = 8;
    /**
     * 开始更新请求xwalk
     */
    public static final int MICRO_CLIENT_TASK_REQUEST_XWALK = 9;

    /**
     * 在后台启动下载
     */
    public static final int MICRO_CLIENT_TASK_DOWNLOAD_BACKGROUND = 17;

    /**
     * 暂停下载
     */
    public static final int MICRO_CLIENT_TASK_PAUSE_DOWNLOAD = 16;
    /**
     * Action codes without a branch in startTask, such as this one and 9, 16 and 17, are dropped
     * there without effect.
     */
    public static final int MICRO_CLIENT_TASK_RESUME_XWALK_DOWNLOAD = 18;
    public static final int MICRO_CLIENT_TASK_START_GAME_XWALK = 19;

    /**
     * These are the values getOpenGameTypeFromConfig returns. startGameImmediatelyWithUrl loads a
     * page only for NORMAL and X5, choosing the system web view or the X5 web view.
     */
    public static final int OPEN_GAME_TYPE_NORMAL = 1;
    public static final int OPEN_GAME_TYPE_X5 = 2;
    public static final int OPEN_GAME_TYPE_XWALK = 3;

    /**
     * Only one listener is held, so setting a new one replaces the old one, and null stops
     * notifications.
     */
    private MicroClientStatusChangeListener mMicroClientStatusChangeListener;
    private MainActivity mContext;
    /**
     * Holds the last state passed to changeCurrentState and starts at IDLE.
     */
    private int mCurrentState = MicroClientManager.MICRO_CLIENT_STATE_IDLE;

    /**
     * Volatile because initX5 writes it on the calling thread and the timer map reads it on
     * RxJava's default computation scheduler for timer.
     */
    private volatile boolean isX5Ready = false;

    public MicroClientManager(MainActivity context) {
        mContext = context;
    }

    public void setMicroClientStatusChangeListener(MicroClientStatusChangeListener listener) {
        mMicroClientStatusChangeListener = listener;
    }




    /**
     * Runs taskInit synchronously on the calling thread up to the switch to the io scheduler.
     */
    public void startMicroClient() {
        startTask(new Task(MICRO_CLIENT_TASK_INIT));
    }

    /**
     * Dispatches on the action code only, and taskData and taskStrData are never read. The NORMAL
     * start only reports OPEN_GAME, while the X5 start also loads the index URL.
     */
    public void startTask(Task task) {
        if (task.getTaskAction() == MICRO_CLIENT_TASK_INIT) {
            taskInit();
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME_NORMAL) {
            changeCurrentState(MICRO_CLIENT_STATE_OPEN_GAME);
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_REQUEST_OPENCONF){
            taskResetApproval();
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_CHECK_X5_ENVIRONMENT_AND_START) {
            taskCheckX5();
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME_X5) {
            changeCurrentState(MICRO_CLIENT_STATE_OPEN_GAME);
            startGameImmediatelyWithUrl(OPEN_GAME_TYPE_X5, MCConfig.getInstance().getMcIndexUrl());
        }
    }

    private void taskInit() {
        // Sets isX5Ready through initX5 early. The returned Observable is not subscribed here, so
        // its timer does not run.
        isX5EnvironmentReady();
        // XML parsing and SDK registration finish before this returns, because Observable.just
        // only wraps the config that is already built.
        Observable<MCConfig> observable = initMCConfig();
        observable.map(new Func1<MCConfig, Integer>() {
            @Override
            public Integer call(MCConfig mcConfig) {
                return getOpenGameTypeFromConfig(mcConfig);
            }
        }).doOnNext(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // doOnNext sits before observeOn, so INIT is reported on the thread that called
                // startMicroClient and not on io.
                changeCurrentState(MICRO_CLIENT_STATE_INIT);
            }
        })
        .observeOn(Schedulers.io())
        .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                // Only NORMAL and X5 go on to the remote config request. An XWALK type ends the
                // chain after the INIT state.
                if (type == OPEN_GAME_TYPE_NORMAL || type == OPEN_GAME_TYPE_X5) {
                    startTask(new Task(MICRO_CLIENT_TASK_REQUEST_OPENCONF));
                }
            }
        });
    }



    /**
     * 从广告页客户端获取openconf信息，并重置配置和地址
     */
    private void taskResetApproval() {
        // resetApproval makes its HTTP call right here, before the Observable exists, on the io
        // thread this method is reached from. The mapped value is never used.
        Observable<Boolean> observable = resetApproval();
        observable.map(new Func1<Boolean, Integer>() {
            @Override
            public Integer call(Boolean a) {
                return 1;
            }
        })
        .observeOn(Schedulers.io())
        .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer pageAction) {
                // Runs whether or not the config request succeeded, because resetApproval always
                // yields true.
                startTask(new Task(MICRO_CLIENT_TASK_CHECK_X5_ENVIRONMENT_AND_START));
            }
        });
    }

    /**
     * 重新获取配置数据，结合广告页的配置，重新设置本地app的配置
     * @return Observable
     */
    private Observable<Boolean> resetApproval() {
        String mcAppId = MCConfig.getInstance().getMcAppId();
        String mcAdid = MCConfig.getInstance().getMcAdid();
        String mcGameId = MCConfig.getInstance().getMcGameId();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app_id", mcAppId);
        map.put("game_id", mcGameId);
        map.put("adid", mcAdid);
        map.put("cps_name", "defaultnoad");
        String requestUrl = Const.URL_GETCONF_WHEN_OPEN.replaceAll("(http[s]?://)",Const.localProtocol);
        RequestBody requestBody = HttpRequest.getBody(map);
        Request request = HttpRequest.requestBuilder.url(requestUrl).post(requestBody).build();
        try {
            // Blocks until the server answers, which is why this path runs on the io scheduler.
            okhttp3.Response response = HttpRequest.okHttpClient.newCall(request)
                    .execute();
            String content = response.body().string();

            LOG.i("url " + requestUrl + ",body " + map.toString() + ", res.." + content);
            HttpReturnData returnData = new Gson().fromJson(content, HttpReturnData.class);
            // Code 0 marks success. A null result, such as from an empty body, or any other code
            // is only logged and leaves the config unchanged.
            if (returnData != null && returnData.code == 0) {
                JsonElement res = returnData.data;
                // Must run before the URL is built, because it updates isGotoApproval,
                // isSecondGotogc and localProtocol, which are read below.
                setConstConf(res);
                String url = MCConfig.getInstance().getMcIndexUrl();
                // The approval redirect wins over the gc redirect. With isGotoApproval true and
                // index URL I, the result is URL_GOTO_APPROVAL + "?go=" + I. With only
                // isSecondGotogc true and app id 12, it is URL_GOTO_GC + "?index=" + I + "&gc=" +
                // DEFAULT_URL_GC + "/12".
                if(Const.isGotoApproval){
                    url = Const.URL_GOTO_APPROVAL+"?go="+ url;
                }else if(Const.isSecondGotogc){
                    url = Const.URL_GOTO_GC+"?index="+url+"&gc="+Const.DEFAULT_URL_GC+"/"+mcAppId;
                }

                url =   url.replaceAll("(http[s]?://)",Const.localProtocol);

                MCConfig.getInstance().setMcIndexUrl(url);
            } else {
                Log.i("hywlapk", "error."+(returnData == null ? content : returnData.msg));
            }

        } catch (IOException | JsonSyntaxException e) {
            // Network and JSON errors are only printed, so startup continues with the config as it
            // was.
            e.printStackTrace();
        }

        return Observable.just(true);
    }

    /**
     * Reads each key with the throwing JSONObject getters. A missing or mistyped key raises
     * JSONException at that key, so fields assigned before it keep their new values and later
     * fields stay unchanged.
     */
    private void setConstConf(JsonElement res){
        try {
            JSONObject obj = new JSONObject(res.toString());
            Const.isHttps = obj.getBoolean("is_https");
            // localProtocol is derived from is_https and drives every later scheme rewrite.
            Const.localProtocol = Const.isHttps ? "https://" : "http://";
            // Integer flags count as true only when the value is exactly 1, so 0 and 2 both give
            // false.
            Const.isSplash = obj.getInt("is_promoto_splash") == 1;
            Const.isDebugLog = obj.getInt("is_debuglog") == 1;
            Const.isGotoApproval = obj.getInt("is_gotoapproval") == 1;
            Const.isSecondGotogc = obj.getInt("is_second_gotogc") == 1;
            Const.shareTitle = obj.getString("share_title");
            Const.shareDesc = obj.getString("share_desc");
            Const.shareImg = obj.getString("share_img");
            Const.shareUrl = obj.getString("share_url");
            Const.sdkTypeSplash = obj.getString("splash_sdktype");
            Const.sdkTypeVideo = obj.getString("video_sdktype");
            Const.sdkTypeBanner = obj.getString("banner_sdktype");
            Const.isThirdLogreport = obj.getInt("is_third_logreport")==1;
            Const.thirdLogreportAppid = obj.getString("third_logreport_appid");
            Const.thirdLogreportAppname = obj.getString("third_logreport_appname");
            Const.thirdLogreportAppkey = obj.getString("third_logreport_appkey");

            Const.isDebugLog = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes the readiness check on a new thread and delivers the chosen task on the main
     * thread. CHECK_LOCAL is reported there before the task runs, so the X5 page load also happens
     * on the main thread.
     */
    private void taskCheckX5() {
        Observable<Boolean> x5Observable = isX5EnvironmentReady();
        x5Observable.flatMap(new Func1<Boolean, Observable<Task>>() {
            @Override
            public Observable<Task> call(Boolean aBoolean) {
                return handleX5EnvironmentResult(aBoolean);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Task>() {
                    @Override
                    public void call(Task task) {
                        changeCurrentState(MICRO_CLIENT_STATE_CHECK_LOCAL);
                        startTask(task);
                    }
                });
    }

    /**
     * 初始化所有配置
     * @return Observable
     */
    public Observable<MCConfig> initMCConfig() {
        // 1. 初始化xml配置信息
        MCConfigXmlParser mcConfigXmlParser = new MCConfigXmlParser();
        // Fills the shared MCConfig instance that is read below.
        mcConfigXmlParser.parse(mContext);
        MCConfig config = MCConfig.getInstance();
        // 2. 初始化SDK的微信APPID和KEY
        MCConfig.MCShareItem weixinShareItem = MCConfig.getInstance().getShareItem("wx");
        // WeChat init is skipped when no share item with the key wx is configured.
        if (weixinShareItem != null) {
            GameSDKAndroid.initWX(weixinShareItem.getId(), weixinShareItem.getKey());
        }
        // checkConfigOK later tests the SDK game id set here to decide whether this setup must run
        // again.
        GameSDKAndroid.setMicroClientInfo(MCConfig.getInstance().getMcAppId(), MCConfig.getInstance().getMcGameId()
                , MCConfig.getInstance().getMcAdid(), MCConfig.getInstance().getMcName(), MCConfig.getInstance().getMcCoreType());
        return Observable.just(config);
    }

    /**
     * 从 config 中得到使用的类型
     */
    public Integer getOpenGameTypeFromConfig(MCConfig config) {
        // A null config or an empty core type falls back to NORMAL, and any unrecognised non-empty
        // value maps to XWALK.
        String coreType = config == null ? null : config.getMcCoreType();
        if (config == null || TextUtils.isEmpty(coreType)) {
            return OPEN_GAME_TYPE_NORMAL;
        }
        if (coreType.equals(MCConfig.MC_OPEN_GAME_TYPE_NORMAL)) {
            return OPEN_GAME_TYPE_NORMAL;
        }
        if (coreType.equals(MCConfig.MC_OPEN_GAME_TYPE_X5)) {
            return OPEN_GAME_TYPE_X5;
        }
        return OPEN_GAME_TYPE_XWALK;
    }

    /**
     * Calls the listener synchronously on the caller's thread, which differs by state. INIT
     * arrives on the starter's thread, while CHECK_LOCAL and OPEN_GAME arrive on the main thread.
     */
    public void changeCurrentState(int state){
        mCurrentState = state;
        if (mMicroClientStatusChangeListener != null) {
            mMicroClientStatusChangeListener.onMicroClientStatusChange(state);
        }
    }

    /**
     * 真正开始游戏
     */
    private void startGameImmediatelyWithUrl(int openGameType, String url) {
        // The url argument was read before this check, so a rebuilt config does not change the URL
        // that gets loaded.
        checkConfigOK();
        if (openGameType == OPEN_GAME_TYPE_NORMAL) {
            mContext.loadUrl(url, GameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW);
        } else if (openGameType == OPEN_GAME_TYPE_X5) {
            mContext.loadUrl(url, GameBaseFactory.HGameCoreType.X5_WEB_VIEW);
        }
    }

    /**
     * 确保配置数据是有的
     */
    public void checkConfigOK() {
        // An empty or null SDK game id triggers setup again. The returned Observable is discarded
        // because only the side effects of initMCConfig matter.
        if (TextUtils.isEmpty(GameSDKAndroid.gethGameMicroClientGameId())) {
            initMCConfig();
        }
    }

    /**
     * Receives the state codes that changeCurrentState passes along.
     */
    public interface MicroClientStatusChangeListener {
        void onMicroClientStatusChange(int state);
    }

    /**
     * 观察x5是否已经初始化完成
     * @return  Observable
     */
    public Observable<Boolean> isX5EnvironmentReady() {
        // Called first so the flag is set before the timer reads it. Its returned Observable is
        // ignored.
        initX5();
        // The first tick fires after 0 ms. take(1) keeps only that tick and last() re-emits it on
        // completion, so the stream yields a single value, the flag as read at subscribe time, and
        // the 1000 ms period never repeats.
        return   Observable.timer(0, 1000, TimeUnit.MILLISECONDS).
                map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        Log.e("TEST", "time " + aLong + ":" + System.currentTimeMillis());
                        //TODO mock 延时环境初始化完毕，需要该成真实的代码
                        return  isX5Ready;
                    }
                })
                .take(1)
                .last();
    }

    /**
     * Sets the readiness flag directly and reports true.
     */
    private Observable<Boolean> initX5() {
        //TODO mock init x5 environment, should remove mock and replace with real code
        isX5Ready = true;
        return Observable.just(true);
    }

    /**
     * True maps to the X5 start task and false to the normal start task, each wrapped as a
     * single-item Observable for flatMap.
     */
    public Observable<Task> handleX5EnvironmentResult(Boolean aBoolean) {
        if (aBoolean) {
            return Observable.just(new Task(MICRO_CLIENT_TASK_START_GAME_X5));
        }
        return Observable.just(new Task(MICRO_CLIENT_TASK_START_GAME_NORMAL));
    }

    /**
     * An action code plus optional payloads. Only the action has a getter, and it alone drives
     * startTask.
     */
    public static class Task{
        private int taskAction;
        private Object taskData;
        private String taskStrData;

        /**
         * The shorter constructors chain to the full one and leave the payloads null.
         */
        public Task(int taskAction) {
            this(taskAction, null);
        }

        public Task(int taskAction, Object taskData) {
            this(taskAction, taskData, null);
        }

        public Task(int taskAction, Object taskData, String taskStrData) {

            this.taskAction = taskAction;
            this.taskData = taskData;
            this.taskStrData = taskStrData;
        }

        public int getTaskAction() {
            return taskAction;
        }
    }
}
