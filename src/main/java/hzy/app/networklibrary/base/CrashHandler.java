/*
 * Catches uncaught exceptions for the whole process and writes a crash report to a file under the
 * app's storage directory. It then uploads the report unless debug logging is on, and restarts the
 * app at its splash screen. init must run first, because it stores the context, remembers the
 * previous default handler and installs this instance. On a crash, uncaughtException calls
 * handleException. That starts one thread for a short toast and another that gathers version and
 * Build fields into the shared info map, then writes and uploads the report. Only a one-second
 * sleep separates those threads from the process being killed.
 */
package hzy.app.networklibrary.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 全局未捕获异常处理：把崩溃信息保存到文件并上传到服务器，然后重启应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String LOG = "CrashHandler";

	// 系统默认的异常处理器
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;
	/**
	 * collectDeviceInfo and saveCrashInfo2File share this map. Keys written for a later crash
	 * overwrite earlier values instead of adding duplicates.
	 */
	private Map<String, String> info = new HashMap<String, String>();
	/**
	 * The same timestamp goes at the end of the report text and into the file name, giving
	 * crash-yyyy-MM-dd-HH-mm-ss.txt. Two crashes in the same second therefore map to the same
	 * file.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

	// 日志文件所在目录名
	private String logFileDir;

	private Toast toast;

	/**
	 * When this is false, uncaughtException never writes a report and hands every error to the
	 * previous handler.
	 */
	private boolean handlerSwitch;

	private CrashHandler(boolean handlerSwitch) {
		this.handlerSwitch = handlerSwitch;
	}

	/** 每次调用都返回新的实例 */
	public static CrashHandler getInstance(boolean handlerSwitch) {
		// A new instance is made on each call, so calling init on a second instance installs it in
		// front of the first. The first then becomes the second's mDefaultHandler.
		return new CrashHandler(handlerSwitch);
	}

	/**
	 * 初始化，并把自身设为默认的异常处理器
	 * 
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		logFileDir = "crash-log";
		// The old handler is captured before it is replaced, so errors can still be forwarded to
		// it when the switch is off.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			Log.wtf("TAG", ex);
			// handleException returns true for any non-null throwable, so with the switch on the
			// report path runs. A null throwable takes this path only when there is no previous
			// handler.
			if (handlerSwitch && (handleException(ex) || mDefaultHandler == null)) {

				// 等待1秒
				try {
					// This gives the report and toast threads about one second before the process
					// is killed. Any work not finished by then is lost.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				restartApp();
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				// If the switch is off and no previous handler was captured, this call throws, and
				// the catch below only prints the original stack trace.
				mDefaultHandler.uncaughtException(thread, ex);
			}
		} catch (Exception err) {
			ex.printStackTrace();
		}

	}

	private void restartApp() {
		if (mContext != null) {
			Intent intent = new Intent();
			intent.putExtra("isRecreate", true);
			// The class name is built from the package name, so for package p the target is
			// p.common.SplashActivity. The isRecreate extra is set to true for that activity to
			// read.
			intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".common.SplashActivity");
			// NEW_TASK is needed because mContext may not be an Activity. CLEAR_TASK removes the
			// activities left in the existing task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mContext.startActivity(intent);
		}

	}

	/**
	 * 显示提示，并在后台收集设备信息、保存错误日志
	 * 
	 * @param ex
	 * @return ex 为 null 时返回 false，否则返回 true
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		new Thread() {
			@Override
			public void run() {
				// Toast and Handler need a Looper on this new thread. loop() then blocks until the
				// looper is quit.
				Looper.prepare();
				toast = Toast.makeText(mContext,
						"\u7a0b\u5e8f\u51fa\u73b0\u5f02\u5e38\uff0c\u53ef\u5728\u624b\u673a\u5b58\u50a8" + getIndividualFileDirectoryRoot(mContext) + "/" + logFileDir + "\u4e2d\u67e5\u770b\u9519\u8bef\u65e5\u5fd7~",
						Toast.LENGTH_SHORT);
				toast.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						toast.cancel();
						// Quitting the looper ends Looper.loop() below and lets this thread
						// finish. This runs only if the process is still alive after 2000 ms.
						Looper.myLooper().quit();
					}
				}, 2000);
				Looper.loop();
			}
		}.start();

		new Thread() {
			@Override
			public void run() {
				collectDeviceInfo(mContext);
				saveCrashInfo2File(ex);
			}
		}.start();

		return true;

	}

	/**
	 * 收集应用版本和设备参数信息
	 * 
	 * @param ctx
	 */
	private void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			pm.getApplicationInfo(ctx.getPackageName(), 0);
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			String versionName = "";
			String versionCode = "";
			if (pi != null) {
				// A null versionName is stored as the text "null", and versionCode is turned into
				// a String by concatenation.
				versionName = pi.versionName == null ? "null" : pi.versionName;
				versionCode = pi.versionCode + "";
				info.put("versionName", versionName);
				info.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Build's fields are static, so field.get ignores the "" argument. Each field name is
		// stored with its value as text.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				info.put(field.getName(), field.get("").toString());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存错误信息到文件中并上传
	 *
	 * @param ex
	 */
	private void saveCrashInfo2File(Throwable ex) {

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : info.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\r\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// This appends the full trace of ex, and the loop below then appends each cause's trace in
		// turn until getCause returns null.
		ex.printStackTrace(printWriter);
		ex.printStackTrace();
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		String time = format.format(new Date());
		sb.append(result);
		sb.append(time);

		String fileName = "crash-" + time + ".txt";
		File dir = new File(getIndividualFileDirectoryRoot(mContext), logFileDir);

		Log.i("CrashHandler", dir.toString());
		// mkdirs also creates any missing parent directories. Its result is not checked, so a
		// failure only shows up when the file is written.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File temp = new File(dir, fileName);
		writeTextFile(temp, sb.toString());

		uploadError(temp, sb.toString());

	}

	/**
	 * 判断SD卡是否已挂载
	 */
	private static boolean isSDCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取外部存储根目录
	 */
	private static File getExternalStorage() {
		File file = Environment.getExternalStorageDirectory();
		return file;
	}

	/**
	 * 将错误信息写入到文件
	 * 
	 * @param file
	 * @param message
	 */

	private static void writeTextFile(File file, String message) {

		FileOutputStream fos = null;
		try {

			// FileOutputStream replaces any existing content, so a report written in the same
			// second as an earlier one overwrites it.
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			// getBytes encodes with the platform default charset.
			fos.write(message.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void uploadError(File file, String errorInfo) {
		// When LogUtil reports debug mode, the report stays on disk and nothing is sent.
		if (LogUtil.INSTANCE.getDEBUG()) {
			return;
		}
		BaseRequestBody.ErrorInfo ei = new BaseRequestBody.ErrorInfo();
		ei.content = errorInfo;
		ei.isIos = "0";
		ei.userId = "" + StringUtil.INSTANCE.getUserId();

		// The response is observed on the main thread. onCompleted and onError are empty, so a
		// failed upload leaves no trace, and only a successful response is logged.
		HttpClient.INSTANCE.create().uploadError(ei).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResponse<String>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(BaseResponse<String> response) {
						LogUtil.INSTANCE.show("======\u9519\u8bef\u65e5\u5fd7\u4e0a\u4f20\u6210\u529f", "error");
					}
				});
	}

	// app自身目录
	public static File getIndividualFileDirectoryRoot(Context context) {
		return getFileDirectory( context,true);
	}

	private static File getFileDirectory(Context context, boolean preferExternal) {
		File appCacheDir = null;
		String extrernalStorageState = "";
		try {
			extrernalStorageState = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}
		// The fallback order is: Android/data/<package>/files when external storage is mounted,
		// then getExternalCacheDir, then getExternalFilesDir(null), then a fixed path under
		// /data/data. Each step runs only if the one before returned null.
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(extrernalStorageState)) {
			appCacheDir = getExternalFileDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getExternalCacheDir();
		}
		if (appCacheDir == null) {
			appCacheDir = context.getExternalFilesDir(null);
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/files/";
			Log.w("CrashHandler", "Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	/**
	 * 获取外部存储中应用的 files 目录
	 * @param context
	 * @return 无法创建时返回 null
	 */
	private static File getExternalFileDir(Context context) {
		// This builds <external root>/Android/data/<package>/files by hand and creates it when it
		// is missing. It returns null only if that creation fails.
		final File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		final File appCacheDir = new File(new File(dataDir, context.getPackageName()), "files");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				Log.w("CrashHandler", "Unable to create external cache directory");
				return null;
			}
		}
		return appCacheDir;
	}


}
