package alivc.live.room.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/*
 * Stand-in for alivc.live.room.utils.ImageLoader (Aliyun live-room demo module, no public artifact):
 * loads an image url into an ImageView, here with Glide (which the app already uses).
 */
public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }
}
