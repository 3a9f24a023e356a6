/*
 * Lists the app display states a session can record; FRONT is the only one.
 */
package ad.mediation.adapter;

/**
 * 会话发生时app的显示状态
 */
public enum AppDisplay {

    FRONT
}
