/*
 * Serves the alarms scheduled through AlarmTimer. It reads the notification object carried in the
 * KEY_NOTIFY extra, rebuilds it with NotifyObject.from and has NotificationUtil post it at once,
 * then stops itself.
 */
package demo.LocalNotificate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/*
 异步通知启动器(必须在AndroidMainifest.xml中申明)
 */
public class AlarmService extends Service {
    private static String TAG = "AlarmService";

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so no binder is returned.
        return null;
    }

    /*
    每次启动服务时会调用
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service without redelivering one, so
        // it is checked before the extra is read.
        String str = intent != null ? intent.getStringExtra("KEY_NOTIFY") : null;
        Log.d(TAG , "onStartCommand...... :  "  + str);
        if(str != null && str.trim().length() != 0) {

            try {
                //通知
                NotificationUtil.notifyByAlarmByReceiver(this, NotifyObject.from(str));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            Log.d(TAG , "onStartCommand.");
        }

        // Stops only for this startId, so a newer start request that is already queued keeps the
        // service running.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
