/*
 * Carries one session event: store, source, session type, display, placement, block and click ids,
 * and click, start and end times. SessionEventBuilder gathers the values, build copies them into a
 * new event, and toParams turns them into a map for reporting.
 */
package ad.mediation.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话事件：打开、前台、后台
 */
public class SessionEvent {

    public String store;
    public String source;
    public SessionType type;
    public AppDisplay display;
    public String placement;
    public String blockId;
    public String clickId;
    public String clickTime;
    public String startTime;
    public String endTime;

    /**
     * Copies each builder field, so later setter calls on the builder do not change this event.
     */
    public SessionEvent(SessionEventBuilder builder) {
        this.store = builder.store;
        this.source = builder.source;
        this.type = builder.type;
        this.display = builder.display;
        this.placement = builder.placement;
        this.blockId = builder.blockId;
        this.clickId = builder.clickId;
        this.clickTime = builder.clickTime;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
    }

    /**
     * Always puts all ten keys in snake_case. String fields pass through DataFormatter.format, so
     * their form depends on that method.
     */
    Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("store", DataFormatter.format(store));
        params.put("source", DataFormatter.format(source));
        // A null type becomes "". Otherwise the key holds the type's getValue(), not its enum
        // name.
        params.put("session_type", type == null ? "" : type.getValue());
        // display is written by its enum constant name, or as "" when it is null.
        params.put("display", display == null ? "" : display.name());
        params.put("placement", DataFormatter.format(placement));
        params.put("block_id", DataFormatter.format(blockId));
        params.put("click_id", DataFormatter.format(clickId));
        params.put("click_time", DataFormatter.format(clickTime));
        params.put("start_time", DataFormatter.format(startTime));
        params.put("end_time", DataFormatter.format(endTime));
        return params;
    }

    /**
     * Each setter returns the builder for chaining. Fields left unset stay null and are handled by
     * toParams.
     */
    public static class SessionEventBuilder {

        private String store;
        private String source;
        private SessionType type;
        private AppDisplay display;
        private String placement;
        private String blockId;
        private String clickId;
        private String clickTime;
        private String startTime;
        private String endTime;

        public SessionEventBuilder(Context context) {
        }

        public SessionEventBuilder setStore(String store) {
            this.store = store;
            return this;
        }

        public SessionEventBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public SessionEventBuilder setType(SessionType type) {
            this.type = type;
            return this;
        }

        public SessionEventBuilder setDisplay(AppDisplay display) {
            this.display = display;
            return this;
        }

        public SessionEventBuilder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public SessionEventBuilder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public SessionEventBuilder setClickId(String clickId) {
            this.clickId = clickId;
            return this;
        }

        public SessionEventBuilder setClickTime(String clickTime) {
            this.clickTime = clickTime;
            return this;
        }

        public SessionEventBuilder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public SessionEventBuilder setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public SessionEvent build() {
            return new SessionEvent(this);
        }
    }
}
