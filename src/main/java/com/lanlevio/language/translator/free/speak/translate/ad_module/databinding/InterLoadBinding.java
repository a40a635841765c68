/*
 * Wraps an inter_load layout with a ConstraintLayout root and exposes three required children: a
 * Lottie animation view, an inner ConstraintLayout named container, and a TextView header. inflate
 * inflates the layout and passes its root to bind. bind looks each child up by id in a fixed order
 * and throws on the first one absent, so a built instance never holds a null child.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.language.translator.free.speak.translate.ad_module.R;

public final class InterLoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textHeader;

  private InterLoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ConstraintLayout container,
      @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.animation = animation;
    this.container = container;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InterLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; the parent only supplies layout
    // params. The manual attach below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.inter_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterLoadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on a break, it names the view that failed.
      // For example, if animation and container are found but text_header is not, the block exits
      // with id set to R.id.text_header, and the message names that view.
      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view exception, if the layout
      // root is not a ConstraintLayout.
      return new InterLoadBinding((ConstraintLayout) rootView, animation, container, textHeader);
    }
    // Converts the failing id into its full resource name in package:id/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
