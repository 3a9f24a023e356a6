package ad.mediation.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    /**
     * 判断是否主进程
     */
    public static boolean isMainProcess(Context context) {
        // Starts false, so a null process name or any exception during the lookup yields false.
        boolean isMainProcess = false;

        String processName = "";
        try {
            processName = getProcessName(context);
            Log.i("AppUtil", "processName = " + processName);

            if (processName != null) {
                String pkgName = context.getPackageName();
                Log.i("AppUtil", "pkgName = " + pkgName);

                // Needs an exact match: a process named "com.app:remote" for package "com.app"
                // counts as not main.
                if (processName.equals(pkgName)) {
                    isMainProcess = true;
                } else {
                    isMainProcess = false;
                }
            }
        } catch (Exception e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        }

        return isMainProcess;
    }

    private static UsageStatsManager usageStatsManager;

    /**
     * 判断app是否安装（仅在主进程中检查）
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        // A null context or package name returns false before any package lookup.
        if (context == null || pkgName == null) {
            return false;
        }
        boolean installed = false;
        try {
            // Locks on the caller's context object, so concurrent checks that pass the same
            // context run one at a time; DeviceUtil.getVersionCode takes the same lock.
            synchronized (context) {
                // Outside the main process no lookup happens, and the method returns false even
                // when the package exists.
                if (AppUtil.isMainProcess(context)) {
                    // getPackageInfo throws NameNotFoundException for an absent package, so
                    // reaching the next line is what proves installation; the returned info itself
                    // is not used.
                    context.getPackageManager().getPackageInfo(pkgName,
                            PackageManager.GET_SHARED_LIBRARY_FILES);
                    installed = true;
                }
            }
        } catch (Exception e) {
        }

        return installed;
    }

    /**
     * 获取app名字
     */
    public synchronized static String getAppLabel(Context context) {
        try {
            // Looks up this app's own package to reach its ApplicationInfo.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // A label resource id of 0 makes getString throw; the catch prints it and the method
            // returns null.
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取app图标
     */
    public synchronized static Drawable getAppIcon(Context context) {
        ApplicationInfo info = null;
        PackageManager pkgMgr = null;
        try {
            // Uses the application context's package manager and this app's own package name.
            pkgMgr = context.getApplicationContext().getPackageManager();
            info = pkgMgr.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return pkgMgr.getApplicationIcon(info);
    }

    /**
     * 打开浏览器
     */
    public static boolean openBrowser(Context context, String uriStr) {
        boolean success = false;
        // A null URI string returns false without building an intent.
        if (uriStr == null) {
            return false;
        }

        Uri uri = Uri.parse(uriStr);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the activity start from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                // Set only after startActivity returns; a missing handler or any other launch
                // failure is logged and leaves false.
                success = true;
            } catch (ActivityNotFoundException e) {
                LogUtil.infoWithTag("AppUtil", "gotoBrowser error, uri = " + uriStr);
            } catch (Exception e) {
                LogUtil.infoWithTag("AppUtil", "gotoBrowser error, uri = " + uriStr);
            }
        }
        return success;
    }

    /**
     * 获取进程号对应的进程名
     *
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // Pid of the calling process, matched against the system's process list below.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                activityManager.getRunningAppProcesses();
        // The list may be null or may not contain this pid; either case falls through to the `ps`
        // fallback.
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
                if (appProcessInfo.pid == pid) {
                    return appProcessInfo.processName;
                }
            }
        }

        // 未找到时通过 ps 命令输出的最后一列获取进程名
        java.lang.Process process = null;
        BufferedReader reader = null;
        try {
            // Runs `ps` for this pid alone, so the output is expected to hold a header line and
            // then one row.
            process = Runtime.getRuntime().exec("ps " + pid);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            // The first line read is the header and is only logged; the process name comes from
            // the second line.
            if ((s = reader.readLine()) != null) {
                Log.i("Test", "line: " + s);
                if ((s = reader.readLine()) != null) {
                    Log.i("Test", "line: " + s);
                    // Splits on runs of whitespace and takes the last field, so a row ending in
                    // "com.app:remote" yields "com.app:remote".
                    String[] strings = s.split("\\s+", Integer.MAX_VALUE);
                    return strings[strings.length - 1];
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Reached when `ps` printed fewer than two lines or failed.
        return null;
    }

    /**
     * 获取app version name
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取app version code
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * 获取本app的PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Returns this app's PackageInfo, or null after printing the exception if the lookup
        // fails.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查包是否已经安装
     */
    public static boolean isPackageInstalled(Context context, final String packageName) {
        // TextUtils.isEmpty also covers null, so null and "" both return false.
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            // Linear scan over every installed package; unlike isAppInstalled, this check has no
            // main-process restriction.
            for (PackageInfo packageInfo : getInstalledPackages(context)) {
                String name = packageInfo.packageName;
                if (packageName.equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 获取已安装的所有包信息
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = null;
        try {
            // Flags 0 gives basic package data; any Throwable is printed and leaves packs null.
            packs = pm.getInstalledPackages(0);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Callers always get a list, empty on failure, never null.
        if (packs == null) {
            packs = new ArrayList<PackageInfo>();
        }

        return packs;
    }

    /**
     * 根据包名获取启动activity的类名
     */
    public static String getLauncherActivity(Context context, String pkgName) {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo =
                    context.getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package name returns "" instead of throwing.
            return "";
        }

        // A MAIN intent with the LAUNCHER category, limited to this package, matches only its
        // launcher activities.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgInfo.packageName);
        List<ResolveInfo> resolveInfoList =
                context.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo resolveinfo = null;
        // Only the first match is used; with no launcher activity resolveinfo stays null and the
        // result is "".
        if (resolveInfoList.iterator().hasNext()) {
            resolveinfo = resolveInfoList.iterator().next();
        }
        String packageName = "";
        String className = "";
        if (resolveinfo != null) {
            packageName = resolveinfo.activityInfo.packageName;
            className = resolveinfo.activityInfo.name;
        }

        // Returns the class name of the first launcher activity, or "" when none was found.
        return className;
    }

    /**
     * 获取activity的taskAffinity，并将取到的ActivityInfo的taskAffinity设为包名
     */
    public static String getTaskAffinity(Activity activity) {
        if (activity == null) return null;

        PackageManager pm = activity.getPackageManager();
        try {
            // Reads the manifest entry of this activity's own component.
            ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);

            // Read before the overwrite below, so the caller gets the declared affinity.
            String affinity = info.taskAffinity;

            String processName = activity.getPackageName();
            // Overwrites taskAffinity on the ActivityInfo object obtained here; the return value
            // is unaffected.
            info.taskAffinity = processName;

            return affinity;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the activity's component cannot be found.
        return null;
    }


    /**
     * 跳转到googleplay
     */
    public static class PlayStore {

        /**
         * 判断GooglePlay是否安装
         */
        public static boolean isGooglePlayInstalled(Context context) {
            // Inherits the main-process restriction of isAppInstalled, so in another process this
            // reports false and openInPlayStore takes its non-store branch.
            return AppUtil.isAppInstalled(context, "com.android.vending");
        }

        /**
         * 通过GooglePlay打开网页
         */
        @SuppressLint("NewApi")
        public static boolean openInPlayStore(final Context context, String url, boolean openInBrowser) {

            boolean success = false;

            // A null context or empty URL returns false with nothing launched.
            if (context != null && !TextUtils.isEmpty(url)) {

                if (isGooglePlayInstalled(context)) {
                    try {
                        if (!url.startsWith("market://details?id=")) {
                            if (url.startsWith("http://play.google.com/store/apps/details?id=")) {
                                url = url.replace("http://play.google.com/store/apps/details?id=", "");
                                url = "market://details?id=" + url;
                            } else if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                                url = url.replace("https://play.google.com/store/apps/details?id=", "");
                                url = "market://details?id=" + url;
                            } else {
                                url = "market://details?id=" + url;
                            }
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Limits the intent to the Play Store app, so other apps that handle
                        // market links are not offered.
                        intent.setPackage("com.android.vending");

                        // An Activity can start the store as a new document with no history; any
                        // other context needs NEW_TASK to start an activity.
                        if (context instanceof Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        context.startActivity(intent);

                        success = true;
                    } catch (Exception e) {
                        // On any failure the market link is turned back into an https web link,
                        // and the result is whatever openBrowser reports.
                        success = AppUtil.openBrowser(context, url.replace("market://details?id=", "https://play.google.com/store/apps/details?id="));
                    }
                } else {
                    // Without the store, the browser is tried only when openInBrowser is true, and
                    // the URL is passed through unchanged rather than rewritten.
                    if (openInBrowser) {
                        success = AppUtil.openBrowser(context, url);
                    }
                }
            }

            return success;
        }

    }
}
