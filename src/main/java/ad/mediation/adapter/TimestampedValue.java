/*
 * Pairs a timestamp with a string and stores the pair by plain concatenation. toString writes the
 * digits of the timestamp followed by the content, and parse reads the first 13 characters back as
 * the number and the rest as the content. For example, "1234567890123abc" parses to 1234567890123
 * and "abc".
 */
package ad.mediation.adapter;

import android.text.TextUtils;

/**
 * 带时间戳value，时间戳13位格式
 */
public class TimestampedValue {

    private long timestamp;
    private String content;

    public TimestampedValue(long timestamp, String content) {
        this.timestamp = timestamp;
        this.content = content;
    }

    public static TimestampedValue parse(String value) {

        TimestampedValue tv = null;
        // Needs at least 14 characters, so the content is never empty; a shorter or empty string
        // gives null. A non-numeric prefix makes Long.valueOf throw NumberFormatException to the
        // caller.
        if (!TextUtils.isEmpty(value) && value.length() >= 14) {
            long timestamp = Long.valueOf(value.substring(0, 13));
            String content = value.substring(13);
            tv = new TimestampedValue(timestamp, content);
        }

        return tv;
    }

    @Override
    public String toString() {
        // There is no separator, so parse only splits the string correctly when the timestamp has
        // exactly 13 digits.
        return String.valueOf(timestamp) + content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }
}
