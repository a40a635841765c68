/*
 * Binds the activity_history layout to a fixed set of typed view references. inflate builds
 * R.layout.activity_history, optionally adds the root to a parent, and always finishes in bind.
 * bind finds eleven required child views in order, stops at the first one absent, and otherwise
 * builds the binding through the private constructor. The references are final and never
 * refreshed, so views replaced later are not reflected here.
 */
package com.lanlevio.language.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlevio.language.R;

public final class ActivityHistoryBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so any other root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adBlockText;

  @NonNull
  public final ImageView adSwitch;

  @NonNull
  public final TextView btnConversation;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final ImageView imgBack;

  /**
   * The reference is stored as found; this class sets no visibility or progress on it.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RecyclerView rvHistorylist;

  @NonNull
  public final RelativeLayout titleRel;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final LinearLayout typeBar;

  /**
   * Only bind calls this, after checking every argument for null.
   */
  private ActivityHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adBlockText, @NonNull ImageView adSwitch,
      @NonNull TextView btnConversation, @NonNull TextView btnText, @NonNull ImageView imgBack,
      @NonNull ProgressBar progress, @NonNull RelativeLayout relativeLayout3,
      @NonNull RecyclerView rvHistorylist, @NonNull RelativeLayout titleRel,
      @NonNull TextView txtEmpty, @NonNull LinearLayout typeBar) {
    this.rootView = rootView;
    this.adBlockText = adBlockText;
    this.adSwitch = adSwitch;
    this.btnConversation = btnConversation;
    this.btnText = btnText;
    this.imgBack = imgBack;
    this.progress = progress;
    this.relativeLayout3 = relativeLayout3;
    this.rvHistorylist = rvHistorylist;
    this.titleRel = titleRel;
    this.txtEmpty = txtEmpty;
    this.typeBar = typeBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container LayoutParams are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams to the inflater; attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // A missing child throws here even after the root has been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on break, it names the view that failed; for
      // example, a layout lacking txt_empty leaves R.id.txt_empty in id.
      id = R.id.adBlockText;
      // The generic result is cast on assignment, so a view of the wrong class with this id throws
      // ClassCastException, not the missing-view error.
      TextView adBlockText = ViewBindings.findChildViewById(rootView, id);
      if (adBlockText == null) {
        break missingId;
      }

      id = R.id.adSwitch;
      ImageView adSwitch = ViewBindings.findChildViewById(rootView, id);
      if (adSwitch == null) {
        break missingId;
      }

      id = R.id.btn_conversation;
      TextView btnConversation = ViewBindings.findChildViewById(rootView, id);
      if (btnConversation == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.rv_historylist;
      RecyclerView rvHistorylist = ViewBindings.findChildViewById(rootView, id);
      if (rvHistorylist == null) {
        break missingId;
      }

      id = R.id.title_rel;
      RelativeLayout titleRel = ViewBindings.findChildViewById(rootView, id);
      if (titleRel == null) {
        break missingId;
      }

      id = R.id.txt_empty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.type_bar;
      LinearLayout typeBar = ViewBindings.findChildViewById(rootView, id);
      if (typeBar == null) {
        break missingId;
      }

      // Reached only when all eleven views were found.
      return new ActivityHistoryBinding((ConstraintLayout) rootView, adBlockText, adSwitch,
          btnConversation, btnText, imgBack, progress, relativeLayout3, rvHistorylist, titleRel,
          txtEmpty, typeBar);
    }
    // Reports the view by resource name, e.g. com.lanlevio.language:id/type_bar, rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Also propagates out of both inflate methods, since each ends in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
