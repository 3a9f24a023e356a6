/*
 * Static queries for network connectivity, the package name, the version code, the country code,
 * an MD5 hex digest and process identity. getVersionCode relies on isMainProcess, which compares
 * getProcessName's result with the package name. getProcessName tries the running-process list and
 * then a `ps` call, so getVersionCode returns 0 outside the main process. Several methods print
 * stack traces only when UtilContext reports debug mode.
 */
package ad.mediation.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {

    /**
     * 检查网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context reports no network.
        if (context == null) return false;

        boolean connected = false;

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
                // Counts as connected only when there is an active network and it reports
                // isConnected.
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    connected = true;
                }
            }
        } catch (Exception e) {
        }

        return connected;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * 获取app版本code（仅在主进程中获取）
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the caller is not in the main process or the lookup throws.
        int versionCode = 0;
        try {
            // Locks on the caller's context object, the same lock AppUtil.isAppInstalled takes.
            synchronized (context) {
                if (isMainProcess(context)) {
                    versionCode =
                            context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                }
            }
        } catch (Exception e) {
            if (UtilContext.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    /**
     * 获取国家
     */
    public static String getCountryCode(Context context) {
        String countryCode = "";
        // 获取当前国家
        try {
            TelephonyManager telManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                // The SIM country ISO code, uppercased; an empty result or an exception falls
                // through to the locale below.
                countryCode = telManager.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable t) {
            if (UtilContext.getInstance().isDebugMode()) {
                t.printStackTrace();
            }
        }

        // 如果sim卡没获得，则使用系统Locale的国家
        if (TextUtils.isEmpty(countryCode)) {
            // Falls back to the default locale's country, so a default locale of en_US gives "US";
            // a locale with no country still leaves "".
            countryCode = Locale.getDefault().getCountry().toUpperCase();
        }
        return countryCode;
    }

    /**
     * md5加密
     */
    public static String getMd5(String str) {
        // Starts as the input, so when MD5 is unavailable the unhashed input is returned.
        String result = str;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest depends on that
            // encoding.
            md.update(str.getBytes());
            StringBuffer buf = new StringBuffer();
            byte[] b = md.digest();
            for (int i = 0, len = b.length; i < len; i++) {
                int tmp = b[i];
                if (tmp < 0) {
                    // Java bytes are signed; adding 256 maps -128..-1 to 128..255, so byte -16
                    // becomes 240 and prints "f0".
                    tmp += 256;
                }
                if (tmp < 16) {
                    // Pads values below 16 so every byte gives two hex digits: 10 prints "0a". The
                    // result is always 32 characters.
                    buf.append("0");
                }
                buf.append(Integer.toHexString(tmp));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            if (UtilContext.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判断是否主进程
     */
    public static boolean isMainProcess(Context context) {
        boolean isMainProcess = false;

        String processName = "";
        try {
            processName = getProcessName(context);
            if (processName != null) {
                String packageName = context.getPackageName();
                // Only an exact match with the package name counts as the main process.
                if (processName.equals(packageName)) {
                    isMainProcess = true;
                } else {
                    isMainProcess = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMainProcess;
    }

    // 获取进程号对应的进程名
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
                if (appProcessInfo.pid == pid) {
                    // The first entry whose pid matches gives the name directly, without starting
                    // a shell process.
                    return appProcessInfo.processName;
                }
            }
        }

        // 未找到时通过 ps 命令输出的最后一列获取进程名
        java.lang.Process process = null;
        BufferedReader reader = null;
        try {
            // Fallback when the process list is null or lacks this pid; `ps` for one pid is
            // expected to print a header and one row.
            process = Runtime.getRuntime().exec("ps " + pid);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String s;
            if ((s = reader.readLine()) != null) {
                // first line skip
                Log.i("Test", "line: " + s);

                if ((s = reader.readLine()) != null) {
                    Log.i("Test", "line: " + s);
                    // Takes the last whitespace-separated field of the row as the process name.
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
}
