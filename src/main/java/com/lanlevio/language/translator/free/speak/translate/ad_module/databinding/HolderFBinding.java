/*
 * Wraps a holder_f layout whose root is a ConstraintLayout and which has no children bound by id,
 * so binding only checks and casts the root. inflate inflates the layout and hands its root to
 * bind, which can also be used on an existing view.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanlevio.language.translator.free.speak.translate.ad_module.R;

public final class HolderFBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HolderFBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderFBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.holder_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderFBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the parameter, before the cast below, which
    // throws ClassCastException if the root is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HolderFBinding((ConstraintLayout) rootView);
  }
}
