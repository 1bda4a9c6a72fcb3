package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/** Replacement for XPopup's image loader: puts the image at url (a path, URL or resource id) into imageView. */
public interface XPopupImageLoader {
    void loadImage(int position, Object url, ImageView imageView);
}
