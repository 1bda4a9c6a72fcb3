/*
 * View binding for the refresh fragment layout, whose root is itself the SmartRefreshLayout, so
 * the root and the one exposed field are the same object.
 */
package com.talvalia.lib.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvalia.lib.ui.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentKtRefreshBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private FragmentKtRefreshBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKtRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKtRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent only supplies layout params; when attachToParent
    // is true, it is added below, and a null parent then throws on addView.
    View root = inflater.inflate(R.layout.fragment_kt_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKtRefreshBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed: the root is cast straight to SmartRefreshLayout and fails with
    // ClassCastException if the layout's root type changes.
    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) rootView;

    return new FragmentKtRefreshBinding((SmartRefreshLayout) rootView, smartRefreshLayout);
  }
}
