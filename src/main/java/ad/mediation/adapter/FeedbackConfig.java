/*
 * Holds feedback and rating prompt settings read from JSON for one service id. fromJson builds an
 * instance and runs parse, which follows service_<id>, then configs, then that array's first
 * entry, copying its values into fields that the getters return unchanged.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackConfig {

  private int gameSwitch;
  private String title;
  private String praiseGuide;
  private String praiseButton;
  private String feedbackGuide;
  private String feedbackButton;
  private String emailAddress;

  public static FeedbackConfig fromJson(@NonNull JSONObject jsonObject, int serviceId) {
    FeedbackConfig config = new FeedbackConfig();
    config.parse(jsonObject, serviceId);
    return config;
  }

  public boolean isSwitchOn() {
    // Only exactly 1 counts as on; a missing game_switch is read as 0.
    return gameSwitch == 1;
  }

  public String getTitle() {
    return title;
  }

  public String getPraiseGuide() {
    return praiseGuide;
  }

  public String getPraiseButton() {
    return praiseButton;
  }

  public String getFeedbackGuide() {
    return feedbackGuide;
  }

  public String getFeedbackButton() {
    return feedbackButton;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  private void parse(@NonNull JSONObject json, int serviceId) {
    try {
      // For serviceId 7 this reads "service_7"; if that object, the configs array or its first
      // entry is absent, the null dereference is caught below and every field keeps its default
      // (null strings, switch 0).
      JSONObject service = json.optJSONObject("service_" + serviceId);
      JSONArray configs = service.optJSONArray("configs");
      JSONObject config = configs.optJSONObject(0);
      gameSwitch = config.optInt("game_switch", 0);
      title = config.optString("title", "");
      praiseGuide = config.optString("praise_guide", "");
      praiseButton = config.optString("praise_button", "");
      feedbackGuide = config.optString("feedback_guide", "");
      feedbackButton = config.optString("feedback_button", "");
      emailAddress = config.optString("email_address", "");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
