/*
 * Shows one floating guide overlay at a screen offset, with content taken from the first strategy
 * plan reported for id 181. show() stores the activity and offset and registers a listener. When
 * results arrive, pickNextItem() drops items whose package (parsed from the item's down link) is
 * installed, then rotates to the entry after the one picked last. showGuide() replaces any open
 * overlay with a fading-in GuideView placed through margins derived from the stored offset. The
 * singleton keeps activity, offset and rotation state for all callers.
 */
package ad.mediation.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import b.a.ab.StrategyClassListener;

import java.util.ArrayList;

public class GuideManager {
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly constructed
     * instance.
     */
    private static volatile GuideManager instance;

    private Activity             activity;
    private AdOverlay    guideDialog;
    private int          guideWidth  = DensityUtil.dp2px(131);
    private int          guideHeight = DensityUtil.dp2px(172);
    private int          offsetX;
    private int          offsetY;
    /**
     * Down link of the item picked most recently; pickNextItem() uses it to advance to the
     * following entry.
     */
    private String       lastGuideId = "";
    /**
     * Screen size is read once in the constructor and used for every offset and ratio conversion.
     */
    private final int screenHeight;
    private final int screenWidth;
    private GuideManager(){
        screenHeight = ScreenUtil.getScreenHeight();
        screenWidth = ScreenUtil.getScreenWidth();

    }

    public static GuideManager getInstance(){
        if (instance == null){
            synchronized (GuideManager.class){
                if (instance == null){
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }

    public void showWithRatio(Activity activity, float xRatio, float yRatio) {
        // Ratios are fractions of the screen; 0.5 on a 1080 px wide screen gives offsetX 540, and
        // the cast truncates any fraction.
        int offsetX = (int) (screenWidth * xRatio);
        int offsetY = (int) (screenHeight * yRatio);
        show(activity, offsetX, offsetY);
    }

    public void show(Activity activity, int offsetX, int offsetY) {
        this.activity = activity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The listener runs later, so it reads whatever activity and offset the most recent show()
        // call stored.
        StrategyManager.getInstance().addClassListener(new StrategyClassListener() {
            @Override
            public void result(ArrayList<StrategyPlan> result, int code) {
                if (result != null && result.size() > 0) {
                    StrategyPlan plan = result.get(0);
                    if (plan != null)
                    {
                        SceneAdConfig.SceneAdConfigItem item = pickNextItem(plan);
                        // pickNextItem() has already recorded this item as the last one, so a
                        // switched-off item is passed over in the rotation without being shown.
                        if (item != null && item.isSwitchOn())
                        {

                            showGuide(item.getImg(), item.getDown(),item.getName());
                        }
                    }
                }
            }
        }, 181);
    }

    /**
     * Returns null when the plan has no configs or every config's package is installed.
     */
    private SceneAdConfig.SceneAdConfigItem pickNextItem(StrategyPlan plan) {
        ArrayList<SceneAdConfig.SceneAdConfigItem> configs = plan.getConfigs();
        if (configs != null && plan.getConfigs().size() > 0)
        {
            ArrayList<SceneAdConfig.SceneAdConfigItem> notInstalledConfigs = new ArrayList<>();

            for (int i = 0; i < plan.getConfigs().size(); i++)
            {
                SceneAdConfig.SceneAdConfigItem configItem = (SceneAdConfig.SceneAdConfigItem) plan.getConfigs().get(i);
                String packageName = extractId(configItem.getDown());
                boolean installed = AppUtil.isPackageInstalled(activity, packageName);
                if (!installed)
                {
                    notInstalledConfigs.add(configItem);
                }
            }
            if (notInstalledConfigs.size() == 0)
            {
                return null;
            }
            SceneAdConfig.SceneAdConfigItem nextItem = null;
            // With not-installed items A, B, C and B picked last, this yields C; with C picked
            // last the index wraps to A.
            for (int i = 0; i < notInstalledConfigs.size(); i++)
            {
                if (lastGuideId.equals(notInstalledConfigs.get(i).getDown()))
                {
                    int index = i + 1;
                    if (index >= notInstalledConfigs.size())
                    {
                        index = 0;
                    }
                    nextItem = notInstalledConfigs.get(index);
                }
            }
            // There is no match on the first pick, or when the last item is now installed or gone;
            // the first candidate is used then.
            if (nextItem == null)
            {
                nextItem = notInstalledConfigs.get(0);
            }
            lastGuideId = nextItem.getDown();
            return nextItem;
        }else {
            return null;
        }
    }

    /**
     * Takes the text after the first id= up to the next &, so details?id=com.app.x&hl=en gives
     * com.app.x; a link without id= gives an empty id.
     */
    private String extractId(String down) {
        String[] parts = down.split("id=", 2);
        String id = parts.length > 1 ? parts[1] : "";
        if (id.contains("&"))
        {
            id = id.split("&")[0];
        }
        return id;
    }

    private void showGuide(String icon,String click,String name){
        // Closing the previous overlay first keeps at most one guide from this manager on screen.
        dismiss();
        GuideView guideView = new GuideView(activity, icon,click,name);
        GuideLayoutCallback layoutCallback = new GuideLayoutCallback() {
            @Override
            public ObjectAnimator createAnimator(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
                animator.setDuration(500L);
                return animator;
            }

            @Override
            public void configureLayoutParams(WindowManager.LayoutParams params) {
                super.configureLayoutParams(params);
                params.height = guideHeight;
                params.width = guideWidth;
                params.gravity = Gravity.TOP | Gravity.START;
                // Margins are fractions of the screen, so the pixel offset is converted back;
                // offsetY 480 on a 1920 px screen gives 0.25.
                params.verticalMargin = (float) offsetY / screenHeight;
                params.horizontalMargin = (float) offsetX / screenWidth ;
            }
        };
        guideDialog = new AdOverlay.AdOverlayBuilder(activity).setContentView(guideView).setCallback(layoutCallback).build();
        guideDialog.show();
    }

    public void dismiss(){
        if (guideDialog != null){
            guideDialog.dismiss();
            guideDialog = null;
        }
    }

    public int[] getSize() {
        return new int[]{guideWidth,guideHeight};
    }

    /**
     * Guide size as screen fractions; 393 px wide on a 1080 px screen gives about 0.364.
     */
    public float[] getRatio() {
        float widthRatio = (float) guideWidth / screenWidth;
        float heightRatio = (float) guideHeight / screenHeight;
        return new float[]{widthRatio , heightRatio };
    }
}
