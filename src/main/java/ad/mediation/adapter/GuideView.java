/*
 * Shows an app's name and a network-loaded cover image from an inflated layout, and opens the
 * stored link when the view is tapped. The inner holder keeps the child views and routes the
 * click. A link that contains "id=" goes to the Play Store app through a market URI if that store
 * is installed. Any other link, or a failure on that path, opens the raw URL with a plain VIEW
 * intent. Null or empty links do nothing.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.ab.BitmapUtils;

import com.star.R;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends FrameLayout implements View.OnClickListener {
    private GuideViewHolder   holder;
    private Context           context;
    private final String      url;

    /**
     * The icon is loaded at once. The url is only kept here for use on each click.
     */
    public GuideView(@NonNull Context context, String icon,String url,String name) {
        super(context);
        this.context = context;
        this.url = url;
        View rootView = View.inflate(context, R.layout.view_guide, this);
        holder = new GuideViewHolder(rootView);
        holder.nameView.setText(name);
        holder.loadCover(icon);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        holder.handleClick(url);
    }

    private class GuideViewHolder {
        private TextView   nameView;
        private ImageView iconView;

        private GuideViewHolder(View rootView) {
            nameView = rootView.findViewById(R.id.tv_app_name);
            iconView = rootView.findViewById(R.id.iv_cover);
        }


        private void loadCover(String url) {
            // The image is requested at a fixed size of 141 by 124 dp, converted to pixels.
            BitmapUtils.setNetworkUrlImage(GuideView.this.getContext(), url, iconView, DensityUtil.dp2px(141), DensityUtil.dp2px(124));
        }

        private void handleClick(String url){
            openLink(url);
        }


        private void openLink(String linkUrl) {
            if (TextUtils.isEmpty(linkUrl)) {
                return;
            }
            if (isPlayStoreInstalled()) {
                try {
                    // Everything after the first "id=" is taken as the package name, so
                    // "details?id=a.b" gives "a.b". A link ending in "id=" splits into one
                    // element, so index 1 throws and the catch below falls back to the browser.
                    if (linkUrl.contains("id=")) {
                        openMarket(linkUrl.split("id=")[1]);
                    } else {
                        openBrowser(linkUrl);
                    }
                } catch (Exception e) {
                    openBrowser(linkUrl);
                }
            } else {
                openBrowser(linkUrl);
            }
        }

        private void openMarket(String packageName) {
            Uri uriUrl = Uri.parse("market://details?id=" + packageName);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            launchBrowser.setPackage("com.android.vending");
            // NEW_TASK lets startActivity work when the stored context is not an Activity.
            launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchBrowser);
        }


        private void openBrowser(String url) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // isDebug throws if SdkContext.init has not run, so this path needs the SDK
                // initialised first.
                if (SdkContext.getInstance().isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns true only if the Play Store package name appears among the installed packages. A
         * null list counts as not installed.
         */
        private boolean isPlayStoreInstalled() {

            List<PackageInfo> packages;
            PackageManager pm = context.getPackageManager();

            packages = pm.getInstalledPackages(0);


            List<String> installedApp = new ArrayList<String>();
            if (null != packages) {
                for (int j = 0; j < packages.size(); j++) {
                    String packageName = packages.get(j).packageName;
                    installedApp.add(packageName);
                }
            }
            return installedApp.contains("com.android.vending");
        }
    }
}
