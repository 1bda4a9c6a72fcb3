/*
 * View binding for the add-photo layout, whose root is a JRecyclerView; the root and the
 * jRecyclerView field are the same view.
 */
package com.talvalia.lib.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvalia.lib.ui.R;
import com.talvalia.lib.ui.widget.JRecyclerView;

public final class ViewAddPhotoBinding implements ViewBinding {
  @NonNull
  private final JRecyclerView rootView;

  @NonNull
  public final JRecyclerView jRecyclerView;

  private ViewAddPhotoBinding(@NonNull JRecyclerView rootView,
      @NonNull JRecyclerView jRecyclerView) {
    this.rootView = rootView;
    this.jRecyclerView = jRecyclerView;
  }

  @Override
  @NonNull
  public JRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; it is added explicitly below when attachToParent is
    // set and must then be non-null.
    View root = inflater.inflate(R.layout.view_add_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddPhotoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root is the recycler view itself, so binding is one cast with no id lookup.
    JRecyclerView jRecyclerView = (JRecyclerView) rootView;

    return new ViewAddPhotoBinding((JRecyclerView) rootView, jRecyclerView);
  }
}
