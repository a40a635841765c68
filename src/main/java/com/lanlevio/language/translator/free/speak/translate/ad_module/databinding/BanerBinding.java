/*
 * Wraps an inflated baner layout, whose root must be a LinearLayout, and exposes its two required
 * children, adHolderB and nativeHolder, as typed fields. Callers either use inflate, which
 * inflates the layout and passes the root to bind, or call bind directly on a view they already
 * hold. bind looks each child up by id and throws on the first one absent, so a constructed
 * instance never holds a null field.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlevio.language.translator.free.speak.translate.ad_module.R;

public final class BanerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adHolderB;

  @NonNull
  public final View nativeHolder;

  private BanerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adHolderB,
      @NonNull View nativeHolder) {
    this.rootView = rootView;
    this.adHolderB = adHolderB;
    this.nativeHolder = nativeHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BanerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BanerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself; the parent, if given, only
    // supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.baner, parent, false);
    // When true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BanerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that was not found.
      id = R.id.adHolderB;
      FrameLayout adHolderB = ViewBindings.findChildViewById(rootView, id);
      if (adHolderB == null) {
        break missingId;
      }

      id = R.id.nativeHolder;
      View nativeHolder = ViewBindings.findChildViewById(rootView, id);
      if (nativeHolder == null) {
        break missingId;
      }

      return new BanerBinding((LinearLayout) rootView, adHolderB, nativeHolder);
    }
    // getResourceName gives the id in package:id/name form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
