/*
 * Holds typed references to the views of the activity_chat layout, found once by id in place of
 * repeated findViewById calls. inflate builds R.layout.activity_chat and hands its root to bind;
 * bind can also be called directly on a root that is already inflated. bind looks up twenty-two
 * child views in a fixed order and passes them with the root to the private constructor. Every
 * field is final and set once, so a binding reflects the views present when it was made. A missing
 * view stops binding with a NullPointerException that names that view's resource.
 */
package com.lanlevio.language.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlevio.language.R;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * bind casts the root it is given to ConstraintLayout, so a root of another type fails with
   * ClassCastException, not with the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adHolderB;

  @NonNull
  public final ImageView adSwitch;

  @NonNull
  public final ImageView authSp;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView fg;

  @NonNull
  public final TextView firstLang;

  @NonNull
  public final TextView firstLang1;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imgChangeLang;

  @NonNull
  public final ImageView leftMic;

  /**
   * Held as a plain View, so only View methods are available on it without a cast; rightSelect
   * below is the same.
   */
  @NonNull
  public final View leftSelect;

  @NonNull
  public final ImageView leftSelect2;

  @NonNull
  public final ImageView rightMic;

  @NonNull
  public final View rightSelect;

  /**
   * Nothing here sets an adapter or layout manager on this list; callers must attach them before
   * it shows items.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView secondLand;

  @NonNull
  public final TextView secondLand1;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adHolderB,
      @NonNull ImageView adSwitch, @NonNull ImageView authSp, @NonNull ImageView backImage,
      @NonNull TextView btnSave, @NonNull ImageView clearIcon, @NonNull ImageView fg,
      @NonNull TextView firstLang, @NonNull TextView firstLang1, @NonNull ImageView imageView24,
      @NonNull ImageView imgChangeLang, @NonNull ImageView leftMic, @NonNull View leftSelect,
      @NonNull ImageView leftSelect2, @NonNull ImageView rightMic, @NonNull View rightSelect,
      @NonNull RecyclerView rv, @NonNull TextView secondLand, @NonNull TextView secondLand1,
      @NonNull TextView textView43, @NonNull TextView textView44, @NonNull TextView title) {
    this.rootView = rootView;
    this.adHolderB = adHolderB;
    this.adSwitch = adSwitch;
    this.authSp = authSp;
    this.backImage = backImage;
    this.btnSave = btnSave;
    this.clearIcon = clearIcon;
    this.fg = fg;
    this.firstLang = firstLang;
    this.firstLang1 = firstLang1;
    this.imageView24 = imageView24;
    this.imgChangeLang = imgChangeLang;
    this.leftMic = leftMic;
    this.leftSelect = leftSelect;
    this.leftSelect2 = leftSelect2;
    this.rightMic = rightMic;
    this.rightSelect = rightSelect;
    this.rv = rv;
    this.secondLand = secondLand;
    this.secondLand1 = secondLand1;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind was given, so it is the view that inflate produced or the
    // caller passed in.
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container LayoutParams are built for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root from it, while false keeps
    // inflation itself from adding the view; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so a missing child still throws even though the root is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: if adHolderB is found but adSwitch is
      // not, id holds R.id.adSwitch when the block is left.
      id = R.id.adHolderB;
      // findChildViewById is generic, so the cast to FrameLayout happens on assignment; a view
      // with this id of another type throws ClassCastException before the null check is reached.
      FrameLayout adHolderB = ViewBindings.findChildViewById(rootView, id);
      if (adHolderB == null) {
        break missingId;
      }

      id = R.id.adSwitch;
      ImageView adSwitch = ViewBindings.findChildViewById(rootView, id);
      if (adSwitch == null) {
        break missingId;
      }

      id = R.id.authSp;
      ImageView authSp = ViewBindings.findChildViewById(rootView, id);
      if (authSp == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.fg;
      ImageView fg = ViewBindings.findChildViewById(rootView, id);
      if (fg == null) {
        break missingId;
      }

      id = R.id.first_lang;
      TextView firstLang = ViewBindings.findChildViewById(rootView, id);
      if (firstLang == null) {
        break missingId;
      }

      id = R.id.first_lang1;
      TextView firstLang1 = ViewBindings.findChildViewById(rootView, id);
      if (firstLang1 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.img_change_lang;
      ImageView imgChangeLang = ViewBindings.findChildViewById(rootView, id);
      if (imgChangeLang == null) {
        break missingId;
      }

      id = R.id.leftMic;
      ImageView leftMic = ViewBindings.findChildViewById(rootView, id);
      if (leftMic == null) {
        break missingId;
      }

      id = R.id.leftSelect;
      // Typed as View, so a widget of any class with this id passes; only its absence fails.
      View leftSelect = ViewBindings.findChildViewById(rootView, id);
      if (leftSelect == null) {
        break missingId;
      }

      id = R.id.leftSelect2;
      ImageView leftSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (leftSelect2 == null) {
        break missingId;
      }

      id = R.id.rightMic;
      ImageView rightMic = ViewBindings.findChildViewById(rootView, id);
      if (rightMic == null) {
        break missingId;
      }

      id = R.id.rightSelect;
      View rightSelect = ViewBindings.findChildViewById(rootView, id);
      if (rightSelect == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.second_land;
      TextView secondLand = ViewBindings.findChildViewById(rootView, id);
      if (secondLand == null) {
        break missingId;
      }

      id = R.id.second_land1;
      TextView secondLand1 = ViewBindings.findChildViewById(rootView, id);
      if (secondLand1 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded, so no partly filled binding is ever
      // built.
      return new ActivityChatBinding((ConstraintLayout) rootView, adHolderB, adSwitch, authSp,
          backImage, btnSave, clearIcon, fg, firstLang, firstLang1, imageView24, imgChangeLang,
          leftMic, leftSelect, leftSelect2, rightMic, rightSelect, rv, secondLand, secondLand1,
          textView43, textView44, title);
    }
    // The message shows the resource name in place of the number, e.g. R.id.rv becomes
    // com.lanlevio.language:id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from inflate as well, since inflate ends by calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
