/*
 * Base node provider that builds JViewHolder instances and passes the library's convert callback
 * on to a subclass convert typed with JViewHolder, remembering the hosting Activity.
 */
package com.talvalia.lib.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.util.AdapterUtilsKt;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class JNodeProvider extends BaseNodeProvider {

    protected Activity mActivity;

    @NonNull
    @Override
    public JViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = AdapterUtilsKt.getItemView(parent, getLayoutId());
        // This is taken from the parent's context on each holder creation, so the provider must
        // run inside an Activity context or this cast fails.
        mActivity = (Activity) parent.getContext();
        return new JViewHolder(itemView);
    }


    @Override
    public final void convert(BaseViewHolder helper, BaseNode item) {
        convert((JViewHolder) helper, item);
    }

    public abstract void convert(JViewHolder helper, BaseNode item);
}
