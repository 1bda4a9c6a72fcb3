/*
 * Binds the activity_base layout. inflate loads it, and bind looks up its five required views by
 * id and wraps the included header in a LayoutHeaderBinding, so callers reach each part as a typed
 * field. BaseFragment inflates the subclass's own binding into layoutChild and hides layoutHeader.
 * A layout that lacks any of these views fails at bind time, with an exception naming that view's
 * id.
 */
package com.talvalia.lib.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvalia.lib.base.R;
import com.talvalia.lib.base.view.EventConstraintLayout;
import com.talvalia.lib.ui.widget.EventFrameLayout;

/**
 * Binding for activity_base: the header, and below it the event layout holding the child content
 * and the error view.
 */
public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EventFrameLayout layoutChild;

  @NonNull
  public final FrameLayout layoutError;

  @NonNull
  public final LayoutHeaderBinding layoutHeader;

  @NonNull
  public final FrameLayout layoutMain;

  @NonNull
  public final EventConstraintLayout mainEventLinearLayout;

  private ActivityBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull EventFrameLayout layoutChild, @NonNull FrameLayout layoutError,
      @NonNull LayoutHeaderBinding layoutHeader, @NonNull FrameLayout layoutMain,
      @NonNull EventConstraintLayout mainEventLinearLayout) {
    this.rootView = rootView;
    this.layoutChild = layoutChild;
    this.layoutError = layoutError;
    this.layoutHeader = layoutHeader;
    this.layoutMain = layoutMain;
    this.mainEventLinearLayout = mainEventLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent only supplying layout params, then added by hand. parent
    // must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its check, so breaking out of this block reaches the throw with
    // the id of the first missing view.
    missingId: {
      id = R.id.layoutChild;
      EventFrameLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      id = R.id.layoutError;
      FrameLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The header's own views are checked too: a header missing one throws from
      // LayoutHeaderBinding.bind with that view's id.
      LayoutHeaderBinding binding_layoutHeader = LayoutHeaderBinding.bind(layoutHeader);

      id = R.id.layoutMain;
      FrameLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.mainEventLinearLayout;
      EventConstraintLayout mainEventLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainEventLinearLayout == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws.
      return new ActivityBaseBinding((ConstraintLayout) rootView, layoutChild, layoutError,
          binding_layoutHeader, layoutMain, mainEventLinearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
