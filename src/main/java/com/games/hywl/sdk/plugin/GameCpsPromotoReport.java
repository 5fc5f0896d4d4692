/*
 * Gates third-party reporting on Const.isThirdLogreport and forwards lifecycle and log calls to
 * GameCpsPromotoCSJReport; these calls do nothing while the flag is off. sendReportLog is not
 * gated: it posts a signed promotion-step log built from MCConfig ids, the caller's step data and
 * device build fields.
 */
package com.games.hywl.sdk.plugin;

import android.content.Context;
import android.os.Build;

import com.games.hywl.MCConfig;
import com.games.hywl.sdk.okhttp.HttpRequest;
import com.games.hywl.sdk.util.Const;
import com.games.hywl.sdk.util.LOG;
import com.games.hywl.sdk.util.MD5Helper;

import java.util.HashMap;
import java.util.Map;

public class GameCpsPromotoReport {
    public GameCpsPromotoReport() {
        super();
    }

    public static void thirdReportInit(Context appContext) {
        if(Const.isThirdLogreport){
            LOG.i("thirdlog init..");
            GameCpsPromotoCSJReport.thirdReportInit(appContext);
        }
    }

    public static void thirdReportOnResume(Context appContext) {
        if(Const.isThirdLogreport){
            LOG.i("thirdlog resume..");
            GameCpsPromotoCSJReport.thirdReportOnResume(appContext);
        }
    }

    public static void thirdReportOnPause(Context appContext) {
        if(Const.isThirdLogreport){
            LOG.i("thirdlog pause..");
            GameCpsPromotoCSJReport.thirdReportOnPause(appContext);
        }
    }

    /**
    * 仅转发注册成功日志 (enterGameLog) 给第三方上报
    **/
    public static void thirdReportLog(Context appContext, String reportStepLogPath) {
        if(Const.isThirdLogreport){
            // Matching is by substring, so any path containing the enterGameLog route qualifies;
            // with the flag on, a null path throws NullPointerException.
            if(reportStepLogPath.contains("log-api.example/log/enterGameLog")){
                LOG.i("thirdlog register..");
                GameCpsPromotoCSJReport.thirdReportLog(appContext, reportStepLogPath);
            }
        }
    }

    /**
     * 上报推广步骤日志
     */
    public static void sendReportLog(Context context, String cpsName, String reportAppId, String reportAppName, String reportStep) {
        LOG.i("sendReportLog  " + cpsName+", "+reportAppId+", "+reportAppName+", "+reportStep);

        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", MCConfig.getInstance().getMcAppId());
        params.put("game_id", MCConfig.getInstance().getMcGameId());
        params.put("adid", MCConfig.getInstance().getMcAdid());

        params.put("cps_name", cpsName);
        params.put("report_appid", reportAppId);
        params.put("report_appname", reportAppName);
        params.put("report_step", reportStep);

        //杂收集
        params.put("device_brand", Build.BRAND);
        params.put("device_model", Build.MODEL);
        params.put("device_release", Build.VERSION.RELEASE);
        params.put("device_serial", Build.SERIAL);

        //签名
        String sign = MD5Helper.md5(params, "YOUR_PROMOTO_LOG_SIGN_KEY");
        params.put("sign", sign);

        String url= Const.urlCpsPromotoReportStepLog.replaceAll("(http[s]?://)", Const.localProtocol);

        Map<String, String> headers = new HashMap<>();
        // The device user agent travels as a header alongside the form params.
        String userAgent = HttpRequest.getUserAgent(context);
        headers.put("User-Agent", userAgent);
        HttpRequest.post(url, headers, params);
    }
}
