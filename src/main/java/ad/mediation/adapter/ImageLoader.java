package ad.mediation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import b.a.ab.BusinessThreadExecutorProxy;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的网络图片加载: 线程池下载解码, 按需缩放/居中裁剪, 主线程显示
 */
public class ImageLoader {
    private String url;
    private int width;
    private int height;
    private boolean centerCrop;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageLoader centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public void into(final ImageView imageView) {
        BusinessThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download();
                if (bitmap == null) {
                    return;
                }
                final Bitmap result = transform(bitmap);
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(result);
                    }
                });
            }
        });
    }

    private Bitmap download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.info("image load failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Bitmap transform(Bitmap source) {
        if (width <= 0 || height <= 0) {
            return source;
        }
        if (centerCrop) {
            //按目标宽高比裁出中间部分
            int cropWidth = Math.min(source.getWidth(), source.getHeight() * width / height);
            int cropHeight = Math.min(source.getHeight(), source.getWidth() * height / width);
            source = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                    (source.getHeight() - cropHeight) / 2, Math.max(cropWidth, 1), Math.max(cropHeight, 1));
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
