package demo.LocalNotificate;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so that a whole instance, including the times list and activityClass,
 * can pass through Java object serialization in the static helpers below.
 */
class NotifyObject implements Serializable {

    public Integer type;
    public List<Long> times = new ArrayList<>();
    public String title;
    public String subText;
    public String content;
    public Class<? extends Activity> activityClass;
    @DrawableRes
    public int icon;
    public Long firstTime;
    public String param;

    /**
     * Reverses to(). ISO-8859-1 turns each char back into exactly one byte, so a string from to()
     * yields the original bytes. A stream holding a different class fails the cast with
     * ClassCastException.
     */
    public static NotifyObject from(String data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bis);
        NotifyObject notify = (NotifyObject) ois.readObject();
        ois.close();
        bis.close();
        return notify;
    }

    /**
     * Serializes to bytes, then decodes them as ISO-8859-1. In that charset every byte value from
     * 0 to 255 is one char, so the binary data survives for from().
     */
    public static String to(NotifyObject notify) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(notify);
        // Closing oos flushes its buffered data into bos before toByteArray reads it.
        oos.close();
        byte[] data = bos.toByteArray();
        String _data = new String(data, "ISO-8859-1");
        bos.close();
        return _data;
    }

    /**
     * Does the same serialization as to() but returns the raw bytes, with no string step.
     */
    public static byte[] toBytes(NotifyObject notify) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(notify);
        oos.close();
        byte[] data = bos.toByteArray();
        bos.close();
        return data;
    }
}
