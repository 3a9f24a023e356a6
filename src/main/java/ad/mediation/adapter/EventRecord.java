/*
 * Carries one statistics event built through its builder, and turns it into the parameter map that
 * StatisticsManager posts under type "event". Null strings become empty and unset ints stay 0.
 */
package ad.mediation.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件（如归因数据）
 */
public class EventRecord {

    public String keyValue;
    public int tableId;
    public int level;
    public String message;

    public EventRecord(EventRecordBuilder builder) {
        this.keyValue = builder.keyValue;
        this.tableId = builder.tableId;
        this.level = builder.level;
        this.message = builder.message;
    }

    /**
     * Builds a new map on each call. StatisticsManager adds its common fields into this same map,
     * so the map must be mutable.
     */
    Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("key_value", DataFormatter.format(keyValue));
        params.put("table_id", tableId);
        params.put("level", level);
        params.put("message", DataFormatter.format(message));
        return params;
    }

    /**
     * The setters return the builder for chaining. Values are copied into the record at build, so
     * later setter calls do not change a record that is already built.
     */
    public static class EventRecordBuilder {

        private String keyValue;
        private int tableId;
        private int level;
        private String message;

        public EventRecordBuilder(Context context) {
        }

        public EventRecordBuilder setKeyValue(String keyValue) {
            this.keyValue = keyValue;
            return this;
        }

        public EventRecordBuilder setTableId(int tableId) {
            this.tableId = tableId;
            return this;
        }

        public EventRecordBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public EventRecordBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public EventRecord build() {
            return new EventRecord(this);
        }
    }
}
