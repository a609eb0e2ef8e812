/*
 * Application class that sets the API base path and initializes the libraries, but only in the
 * main process, the one whose name equals the package name. Other processes of the app leave
 * onCreate without doing that work. attachBaseContext runs before onCreate and, on Android 9 and
 * later, gives each non-main process its own WebView data directory suffix before installing
 * MultiDex. onCreate stores the static instance, sets up the libraries through initSDK, and then
 * registers itself for activity lifecycle callbacks. Those callbacks keep appCount and clean up
 * the soft keyboard for each destroyed activity.
 */
package com.seldetia.application.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.seldetia.application.MainActivity;
import com.seldetia.application.api.Api;
import com.seldetia.application.service.PollingUploadGpsService;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.MediaLoader;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.crash.CustomCrashHandler;
import com.tencent.bugly.crashreport.CrashReport;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class App extends Application implements Application.ActivityLifecycleCallbacks{

    public static boolean FORBIDAUTOJUMPMAINACTIVITYY = false ;

    /**
     * Set only at the end of the main-process check in onCreate, so getAppContext and
     * getApplication return null in other processes and before onCreate has run.
     */
    private static App app;

    /**
     * Net number of activities created minus activities destroyed. It starts at 0 and is static,
     * so any class can read it.
     */
    public static int appCount = 0;

    static {
        // 5.0 及以下版本启用资源中的矢量图兼容
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Runs once when the class loads, before any instance exists, and only on API 21 or
            // lower.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A process whose name differs from the package returns here, so it gets none of the SDK
        // setup, no base path, no static instance and no lifecycle callbacks.
        if (!isInit()){
            return;
        }
        app=this;
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
        Api.BASEPATH = "https://platform.example/";
        initSDK();
        // Registered last and only in the main process, so appCount counts activities of the main
        // process alone.
        registerActivityLifecycleCallbacks(this);
    }

    /** 获取当前进程名 */
    private String getProcessName(Context context) {
        // Finds the entry for this process's pid among the running processes. It returns null when
        // the manager, the list or a matching entry is missing.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(manager != null) {
            List<ActivityManager.RunningAppProcessInfo> running = manager.getRunningAppProcesses();
            if (running != null) {
                for (ActivityManager.RunningAppProcessInfo process : running) {
                    if (process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

    private void initSDK() {
        initPieWebView();
        Utils.init(this);
        CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID",true);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JumpUtil.init(this);
        CacheUtil.init(this);
        // Preferences must be initialized before getNowIP is read on the next line.
        Preferences.init(this);
        String nowIP = Preferences.getNowIP();
        // If no address was saved, for example an empty string, BASEPATH is used. Otherwise the
        // saved address replaces it.
        Api.changeBasePath(TextUtils.isEmpty(nowIP) ? Api.BASEPATH : nowIP);
        SDKInitializer.initialize(this);
        CustomCrashHandler.getInstance().init(this);
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    public static Context getAppContext(){
        return app;
    }

    public static Context getAppContext(Context appcontext){
        // Returns the context passed in, and falls back to the stored application only when that
        // argument is null.
        return appcontext==null?app:appcontext;
    }

    public static Application getApplication(){
        return app;
    }


    private boolean isInit() {
        String processAppName = getAppProcessName(android.os.Process.myPid(),this.getApplicationContext());
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process name就立即返回

        Log.i("", "process app name : " + processAppName);
        // The comparison ignores case. An unknown name (null) is treated the same as a secondary
        // process, so the setup is skipped.
        if (processAppName == null || !processAppName.equalsIgnoreCase(this.getPackageName())) {
            Log.i("", "enter the service process!");
            // 则此application::onCreate 是被其他进程调用的，直接返回
            return false;
        }
        return true;
    }

    /**
     * check the application process name if process name is not qualified, then
     * we think it is a service process and we will not init SDK
     */
    private String getAppProcessName(int pid, Context appContext) {
        // Returns the name of the first running process whose pid matches, or null if none
        // matches.
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = i.next();
                try {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                } catch (Exception e) {
                    Log.e("Process", "Error>> :" + e.toString());
                }
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext comes before onCreate, so the WebView suffix is applied before any
        // WebView can be created in this process. MultiDex is installed next, before code from the
        // secondary dex files is loaded.
        initPieWebView() ;
        MultiDex.install(this);
    }

    /**
     * 每个进程的web content里,都有webview处理内容的线程。如果要对不同进程的web content做区分,就要分别给它们起不同的名字.
     */
    private void initPieWebView() {
        // setDataDirectorySuffix throws if a WebView was already used in this process, so the
        // whole step is wrapped and a failure is only printed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName=getProcessName(this) ;
                Log.d("initPieWebView","getPackageName："+ getPackageName() +"\r\n" + "currentProcessName："+(processName==null?"":processName)) ;
                // Only a process with a known name that differs from the package name, such as one
                // declared with a ':' suffix, gets the suffix. The main process keeps the default
                // WebView directory.
                if (!TextUtils.isEmpty(processName) && !StringUtils.equalsIgnoreCase(getPackageName(),processName)) {
                    Log.e("initPieWebView","当前进程名："+processName+" --- 包名：" + getPackageName());
                    Log.e("initPieWebView","当前进程名与默认不一致，将WebView的缓存目录设置成一致的");
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Counts live activities: raised once per created activity and lowered in
        // onActivityDestroyed, so a restart of a stopped activity does not count it again.
        appCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Mirrors the increment in onActivityCreated.
        appCount--;
        // Only the destruction of MainActivity stops the GPS polling service. Destroying any other
        // activity leaves it running.
        if (activity instanceof MainActivity){
            // 终止更新GPS定位点服务
            PollingUploadGpsService.stopPollingUploadGPSService(activity) ;
        }
        // 隐藏软键盘并修复输入法内存泄露
        KeyboardUtils.hideSoftInput(activity) ;
        // The keyboard is hidden and its leak fix applied for every destroyed activity, whatever
        // its type.
        KeyboardUtils.fixSoftInputLeaks(activity) ;
    }
}
