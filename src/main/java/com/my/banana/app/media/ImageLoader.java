/*
 * Thin builder over Glide. with() makes a loader for a Context, load() stores the model, one of
 * the options methods sets the RequestOptions, and into() starts the request. Each options method
 * replaces options instead of adding to it, so only the last one called counts. into() passes
 * whatever options holds at that moment, so an options method should be called before it.
 */
package com.my.banana.app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.my.banana.R;
import com.my.banana.bl.tts.VoicePerson;

public class ImageLoader {
    Context context;
    private RequestOptions options;
    private Object model;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Returns null without loading when the view or the context is null, otherwise the Glide
     * target bound to the view.
     */
    public Target<Drawable> into(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        if (context != null) {
            return Glide.with(context).load(model).apply(options).into(imageView);
        } else {
            return null;
        }
    }

    public ImageLoader defaultOptions() {
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存
                .skipMemoryCache(false)
                .dontAnimate();

        return this;
    }

    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader placeholder(int placeholderRes) {
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存
                .skipMemoryCache(false)
                .placeholder(placeholderRes)
                .dontAnimate();

        return this;
    }

    /**
     * Starts from noTransformation() rather than a plain RequestOptions, so the image is shown
     * without Glide transformations.
     */
    public ImageLoader placeholderAndError(int placeholderRes, int errorRes) {
        options = RequestOptions.noTransformation()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存
                .skipMemoryCache(false)
                .placeholder(placeholderRes)
                .error(errorRes)
                .dontAnimate();

        return this;
    }

    /** A voice's icon from its iconUrl, with the default voice picture until it loads or when it fails. */
    public static void loadAnchorImage(Context context, ImageView view, VoicePerson anchor) {
        // anchor must not be null because iconUrl is read from it directly, and the same drawable
        // serves as both placeholder and error image.
        with(context).load(anchor.iconUrl).placeholderAndError(R.drawable.woman_1, R.drawable.woman_1).into(view);
    }

}
