/*
 * Installs itself as the process-wide uncaught-exception handler, keeping the handler it replaces.
 * On a crash it writes a report (time, app and device details, stack trace) to external storage,
 * logs the error, uploads a short message through ExceptionUpload, and then hands the crash to the
 * earlier handler. init must run early, since the report reads app details from the stored
 * context.
 */
package com.seldetia.application.util.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.seldetia.application.util.common.DateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

import org.xutils.common.util.LogUtil;

public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {
    private final String TAG = CustomCrashHandler.class.getSimpleName();
    private final String PATH = Environment.getExternalStorageDirectory().getPath() + "/crash/log/";
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    private Context mContext;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static class Instance{
        private static final CustomCrashHandler mHandler = new CustomCrashHandler();
    }

    private CustomCrashHandler(){
    }

    public static CustomCrashHandler getInstance(){
        return Instance.mHandler;
    }

    public void init(Context context) {
        // Saved before replacing it, so uncaughtException can still delegate to it at the end.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);//把当前实例当作系统默认的异常处理器。
        // Application context, so no Activity is held by this long-lived instance.
        mContext = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //将异常信息记录到SDCard下的crash/log路径
        try {
            //记录Crash的详细信息
            dumpExceptionToSDCard(e);
        } catch (Exception e1) {
            // Write failures are only logged, so the logging, upload and delegation below still
            // run.
            LogUtil.e(TAG, e1);
        }
        //打印异常信息
        LogUtil.e(TAG,e);
        //将异常信息上报
        ExceptionUpload.uploadException("未被捕获的异常" + " \r\n " + e.getLocalizedMessage());
        // With no earlier handler, this method simply returns after logging and uploading.
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(t, e);
        }
    }

    private void dumpExceptionToSDCard(Throwable e) {
        //如果SD不存在或者不可读写则不执行
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return;
        }
        File file = new File(PATH);
        if (!file.exists()) {
            // Its result is unchecked; if the directory is still missing, opening the writer fails
            // and the catch below logs it.
            file.mkdirs();
        }
        long current = System.currentTimeMillis();
        String time = DateUtil.getDateTimeStr(current);
        // One file per formatted timestamp; two crashes with the same formatted time write to the
        // same file.
        File crashFile = new File(PATH + "crash_" + time + ".txt");
        PrintWriter pw = null;
        try{
            pw = new PrintWriter(new BufferedWriter(new FileWriter(crashFile)));//输出流。
            pw.println(time);
            //打印app/手机信息
            dumpPhoneInfo(pw);
            pw.println();
            //把异常写入文件
            e.printStackTrace(pw);
            pw.flush();
        }catch (PackageManager.NameNotFoundException notFound){
            LogUtil.e(TAG, notFound);
        }catch (Exception ex){
            LogUtil.e(TAG, ex);
        }finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Writes one label:value line per item; NameNotFoundException goes to the caller, which logs
     * it.
     */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("应用名称");
        pw.print(":");
        pw.print("运营端管理系统");
        pw.println();

        pw.print("App Version");
        pw.print(":");
        pw.print(pi.versionName);
        pw.print("_");
        // Name and code are joined by an underscore: name 1.2 with code 12 prints 1.2_12.
        pw.print(pi.versionCode);
        pw.println();

        pw.print("Android OS Version");
        pw.print(":");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.print(Build.VERSION.SDK_INT);
        pw.println();

        // 手机制造商
        pw.print("手机制造商");
        pw.print(":");
        pw.println(Build.MANUFACTURER);

        // 手机型号
        pw.print("手机型号");
        pw.print(":");
        pw.println(Build.MODEL);

        // CPU 架构，
        pw.print("CPU");
        pw.print(":");
        // SUPPORTED_ABIS exists from Lollipop on; older releases print the two single ABI fields
        // instead.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP ){
            pw.println(Arrays.toString(Build.SUPPORTED_ABIS));
        } else{
            pw.println("ABI:"+Build.CPU_ABI + "---ABI2:"+Build.CPU_ABI2);
        }
    }
}
