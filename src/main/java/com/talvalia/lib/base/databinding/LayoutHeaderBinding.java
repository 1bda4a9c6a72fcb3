/*
 * Binds layout_header. bind finds the back, right, rightSecond, title and titleLeft TextViews by
 * id, in that order, and keeps them with the ConstraintLayout root; inflate loads the layout
 * before handing it to bind. ActivityBaseBinding binds the header included in the base layout
 * through bind, so a header without one of these views makes the base layout fail to bind as well.
 */
package com.talvalia.lib.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvalia.lib.base.R;

/**
 * Binding for layout_header: the header bar and its five icon views.
 */
public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView right;

  @NonNull
  public final TextView rightSecond;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleLeft;

  private LayoutHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull TextView right, @NonNull TextView rightSecond, @NonNull TextView title,
      @NonNull TextView titleLeft) {
    this.rootView = rootView;
    this.back = back;
    this.right = right;
    this.rightSecond = rightSecond;
    this.title = title;
    this.titleLeft = titleLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so there are no parent layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so a missing view leaves this block and the exception
    // below names its resource id. For example, when title is absent, the message carries the name
    // of R.id.title.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.right;
      TextView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.rightSecond;
      TextView rightSecond = ViewBindings.findChildViewById(rootView, id);
      if (rightSecond == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLeft;
      TextView titleLeft = ViewBindings.findChildViewById(rootView, id);
      if (titleLeft == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout makes this cast throw.
      return new LayoutHeaderBinding((ConstraintLayout) rootView, back, right, rightSecond, title,
          titleLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
