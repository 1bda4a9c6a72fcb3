/*
 * Shows the image in a plain full-screen dialog; unlike XPopup, srcView is ignored, so the image
 * does not zoom out of its source view, and the loader always gets position 0.
 */
package com.lxj.xpopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

/** Replacement for XPopup's image viewer: a full-screen dialog showing the image; a tap closes it. */
public class XPopup {
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(context, url, imageLoader);
        }
    }

    public static class ImageViewerPopupView {
        private final Dialog dialog;

        ImageViewerPopupView(Context context, Object url, XPopupImageLoader imageLoader) {
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            imageLoader.loadImage(0, url, image);
        }

        public ImageViewerPopupView show() {
            dialog.show();
            return this;
        }
    }
}
