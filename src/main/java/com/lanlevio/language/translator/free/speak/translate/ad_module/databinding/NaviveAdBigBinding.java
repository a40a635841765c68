/*
 * Wraps a navive_ad_big layout whose root is a CardView and exposes the views a native ad is drawn
 * into. These are the headline, body, icon, media, call-to-action text and button, plus a
 * NativeAdView and several containers. inflate inflates the layout and passes its root to bind,
 * which checks each required child in a fixed order and throws on the first missing id. As a
 * result, every field of a constructed instance is non-null. The root view is exposed twice: as
 * the private root and as the public adHolder2 field.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlevio.language.translator.free.speak.translate.ad_module.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NaviveAdBigBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same object as the root view, since bind casts the root itself into this field
   * rather than looking it up.
   */
  @NonNull
  public final CardView adHolder2;

  @NonNull
  public final ConstraintLayout adRootView;

  @NonNull
  public final TextView callToActionText;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView nativeBody;

  /**
   * Typed as a plain View, so any view class in the layout may carry the nativeButton id.
   */
  @NonNull
  public final View nativeButton;

  @NonNull
  public final TextView nativeHeadline;

  @NonNull
  public final ImageView nativeIcon;

  /**
   * Google Mobile Ads media view used to show the ad's image or video.
   */
  @NonNull
  public final MediaView nativeMedia;

  @NonNull
  public final TextView textView11;

  /**
   * The ad library's container view; the other ad views are found under the same root but are not
   * checked to lie inside it.
   */
  @NonNull
  public final NativeAdView unifiedNativeAdView;

  private NaviveAdBigBinding(@NonNull CardView rootView, @NonNull CardView adHolder2,
      @NonNull ConstraintLayout adRootView, @NonNull TextView callToActionText,
      @NonNull CardView cardView, @NonNull TextView nativeBody, @NonNull View nativeButton,
      @NonNull TextView nativeHeadline, @NonNull ImageView nativeIcon,
      @NonNull MediaView nativeMedia, @NonNull TextView textView11,
      @NonNull NativeAdView unifiedNativeAdView) {
    this.rootView = rootView;
    this.adHolder2 = adHolder2;
    this.adRootView = adRootView;
    this.callToActionText = callToActionText;
    this.cardView = cardView;
    this.nativeBody = nativeBody;
    this.nativeButton = nativeButton;
    this.nativeHeadline = nativeHeadline;
    this.nativeIcon = nativeIcon;
    this.nativeMedia = nativeMedia;
    this.textView11 = textView11;
    this.unifiedNativeAdView = unifiedNativeAdView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NaviveAdBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NaviveAdBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout root, and the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.navive_ad_big, parent, false);
    // When true, parent must be non-null, because it is dereferenced on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NaviveAdBigBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The root itself serves as adHolder2, so no lookup or null check is made for it. A root
      // that is not a CardView fails here with ClassCastException rather than the missing-view
      // message.
      CardView adHolder2 = (CardView) rootView;

      // The lookups run in this order, and id always holds the one being tried. For example, if
      // nativeBody is absent, the block exits with id equal to R.id.nativeBody, and nativeButton
      // through unifiedNativeAdView are never searched.
      id = R.id.ad_root_view;
      ConstraintLayout adRootView = ViewBindings.findChildViewById(rootView, id);
      if (adRootView == null) {
        break missingId;
      }

      id = R.id.callToActionText;
      TextView callToActionText = ViewBindings.findChildViewById(rootView, id);
      if (callToActionText == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.nativeBody;
      TextView nativeBody = ViewBindings.findChildViewById(rootView, id);
      if (nativeBody == null) {
        break missingId;
      }

      id = R.id.nativeButton;
      View nativeButton = ViewBindings.findChildViewById(rootView, id);
      if (nativeButton == null) {
        break missingId;
      }

      id = R.id.nativeHeadline;
      TextView nativeHeadline = ViewBindings.findChildViewById(rootView, id);
      if (nativeHeadline == null) {
        break missingId;
      }

      id = R.id.nativeIcon;
      ImageView nativeIcon = ViewBindings.findChildViewById(rootView, id);
      if (nativeIcon == null) {
        break missingId;
      }

      id = R.id.nativeMedia;
      MediaView nativeMedia = ViewBindings.findChildViewById(rootView, id);
      if (nativeMedia == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.unifiedNativeAdView;
      NativeAdView unifiedNativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (unifiedNativeAdView == null) {
        break missingId;
      }

      return new NaviveAdBigBinding((CardView) rootView, adHolder2, adRootView, callToActionText,
          cardView, nativeBody, nativeButton, nativeHeadline, nativeIcon, nativeMedia, textView11,
          unifiedNativeAdView);
    }
    // Turns the failing id into its full resource name, in package:id/name form, so the exception
    // text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
