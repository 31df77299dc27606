package com.caltavik.SpeedyRouter.cons;

import android.content.Context;

import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to a crash file before the default handler ends the app, and, in
 * debug builds, saves the app's log to a file (getAllLog). Files go to the app's "log" folder on
 * the external storage (the internal files folder when there is none).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private boolean isDebug;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        isDebug = Utils.isApkDebugable(mContext);
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public boolean getIsDebug() {
        return isDebug;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        LogUtil.e(TAG, sw.toString());
        write("crash", sw.toString().getBytes());
        if (mDefaultHandler != null) mDefaultHandler.uncaughtException(thread, ex);
    }

    /** Saves what logcat holds for this app to a log file, in the background. */
    public void getAllLog() {
        new Thread(() -> {
            try {
                Process p = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
                try (InputStream in = p.getInputStream()) {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    write("log", out.toByteArray());
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "log capture: " + e);
            }
        }).start();
    }

    private void write(String prefix, byte[] data) {
        if (mContext == null) return;
        File dir = mContext.getExternalFilesDir("log");
        if (dir == null) dir = new File(mContext.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) return;
        String name = prefix + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(new Date()) + ".txt";
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        } catch (Exception e) {
            LogUtil.e(TAG, "write " + name + ": " + e);
        }
    }
}
