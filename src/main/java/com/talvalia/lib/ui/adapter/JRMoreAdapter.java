/*
 * Multi-type adapter base whose holders are JViewHolder, constructed without an initial data list.
 */
package com.talvalia.lib.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class JRMoreAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JViewHolder> {

    public JRMoreAdapter() {
        super(null);
    }
}
