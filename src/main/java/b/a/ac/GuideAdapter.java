/*
 * Runs a feedback flow driven by a remote strategy. showScoreGuide and seedEmail each register a
 * StrategyJsonListener with StrategyManager under id 179 and return at once. The real work happens
 * whenever the listener fires: the strategy is parsed into a FeedbackConfig, and nothing is done
 * unless that config is non-null and switched on. showScoreGuide copies the config's texts and
 * email into intent extras and starts ScoreGuideActivity through a PendingIntent, while seedEmail
 * opens a send chooser addressed to the configured email. Strategy errors are ignored in both
 * paths.
 */
package b.a.ac;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import ad.mediation.adapter.AppUtil;
import ad.mediation.adapter.FeedbackConfig;
import ad.mediation.adapter.ScoreGuideActivity;
import ad.mediation.adapter.SdkContext;
import ad.mediation.adapter.StrategyManager;
import b.a.ab.StrategyJsonListener;

import org.json.JSONObject;

public class GuideAdapter {

    /**
     * These are the extra keys launchScoreGuide uses for the config strings. Whatever reads the
     * extras has to use the same values.
     */
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String GUIDE_TITLE = "guide_title";
    public static final String PRAISE_GUIDE = "praise_guide";
    public static final String PRAISE_BUTTON = "praise_button";
    public static final String FEEDBACK_GUIDE = "feedback_guide";
    public static final String FEEDBACK_BUTTON = "feedback_button";

    public static void showScoreGuide(final Context context) {

        StrategyManager.getInstance().addJsonListener(new StrategyJsonListener() {
            @Override
            public void onStrategySuccess(JSONObject strategy, int strategyId) {
                // The parse argument is the same 179 used to register the listener.
                FeedbackConfig feedbackConfig = FeedbackConfig.fromJson(strategy, 179);
                if (feedbackConfig != null && feedbackConfig.isSwitchOn()) {
                    launchScoreGuide(context, feedbackConfig);
                }
            }

            @Override
            public void onStrategyError(String errorMsg, int strategyId) {

            }
        }, 179);

    }

    private static void launchScoreGuide(final Context context, FeedbackConfig config) {
        // The intent is built against the application from SdkContext, not the passed context.
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(SdkContext.getInstance().getApplication(), ScoreGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            intent.putExtra(GUIDE_TITLE, config.getTitle());
            intent.putExtra(PRAISE_GUIDE, config.getPraiseGuide());
            intent.putExtra(PRAISE_BUTTON, config.getPraiseButton());
            intent.putExtra(FEEDBACK_GUIDE, config.getFeedbackGuide());
            intent.putExtra(FEEDBACK_BUTTON, config.getFeedbackButton());
            intent.putExtra(EMAIL_ADDRESS, config.getEmailAddress());

            // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent
            // whose extras are replaced by the newest config. send() then starts the activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(SdkContext.getInstance().getApplication(),
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();

        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public static void seedEmail(final Context context) {
        StrategyManager.getInstance().addJsonListener(new StrategyJsonListener() {
            @Override
            public void onStrategySuccess(JSONObject strategy, int strategyId) {
                FeedbackConfig feedbackConfig = FeedbackConfig.fromJson(strategy, 179);
                if (feedbackConfig != null && feedbackConfig.isSwitchOn()) {
                    String emailAddress = feedbackConfig.getEmailAddress();
                    // A missing address skips the composer silently; no fallback recipient is
                    // used.
                    if (emailAddress != null) {
                        goSystemEmail(context, emailAddress);
                    }
                }
            }

            @Override
            public void onStrategyError(String errorMsg, int strategyId) {

            }
        }, 179);
    }

    public static void goSystemEmail(Context context, String emailAddress) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] tos = {emailAddress};
        String appName = AppUtil.getAppLabel(context);
        String versionName = AppUtil.getVersionName(context);
        String versionCode = String.valueOf(AppUtil.getVersionCode(context));
        // Example: label "Demo", versionName "1.2" and versionCode 12 give "User feedback from the
        // Demo_V1.2_VC12".
        String subject = "User feedback from the " + appName + "_V" + versionName + "_" + "VC" + versionCode;
        // EXTRA_EMAIL expects a String array of recipients, which is why the single address is
        // wrapped in tos.
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // ACTION_SEND with text/plain lets any app that accepts plain-text shares respond, not
        // only mail clients.
        intent.setType("text/plain");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
