/*
 * Holds typed references to the child views of the service_translate layout, so callers reach them
 * without repeated ID lookups. Both inflate overloads inflate that layout and hand its root to
 * bind. bind resolves all 28 required child IDs and throws on the first one it cannot find, and
 * only then calls the private constructor, so every public field is set once and is non-null for
 * the life of the binding. The root itself must be a ConstraintLayout, and getRoot returns that
 * same view. The binding keeps no other state; what the views show is up to whoever holds it.
 */
package com.lanlevio.language.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlevio.language.R;

public final class ServiceTranslateBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, after a cast; it is private, so callers reach it only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final ImageView bufferButtonS;

  @NonNull
  public final ImageView changeLangs;

  @NonNull
  public final ConstraintLayout collapseContainer;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final ImageView floatingClose;

  @NonNull
  public final ImageView floatingFullApp;

  @NonNull
  public final EditText floatingInput;

  @NonNull
  public final ProgressBar floatingProgress;

  @NonNull
  public final ImageView floatingRollUp;

  @NonNull
  public final ImageView floatingTranslateButton;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  /**
   * Declared as plain View, so any view class at this ID passes the lookup and callers get only
   * View methods on it.
   */
  @NonNull
  public final View selectFirstLangTop;

  @NonNull
  public final View selectSecondLangTop;

  @NonNull
  public final ImageView shareIconS;

  @NonNull
  public final ImageView speachIconS;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView topFirstLang;

  @NonNull
  public final TextView topSecondLang;

  @NonNull
  public final View translateBack;

  @NonNull
  public final TextView translatedText;

  @NonNull
  public final TextView txtflang;

  @NonNull
  public final TextView txtslang;

  @NonNull
  public final View view5;

  @NonNull
  public final View view7;

  @NonNull
  public final ImageView voiceToText;

  @NonNull
  public final View wholeSelect;

  /**
   * Private, so instances come only from bind; it stores the views without checks because bind has
   * already rejected every null.
   */
  private ServiceTranslateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnCamera,
      @NonNull ImageView bufferButtonS, @NonNull ImageView changeLangs,
      @NonNull ConstraintLayout collapseContainer, @NonNull ImageView expandButton,
      @NonNull ImageView floatingClose, @NonNull ImageView floatingFullApp,
      @NonNull EditText floatingInput, @NonNull ProgressBar floatingProgress,
      @NonNull ImageView floatingRollUp, @NonNull ImageView floatingTranslateButton,
      @NonNull ImageView img1, @NonNull ImageView img2, @NonNull View selectFirstLangTop,
      @NonNull View selectSecondLangTop, @NonNull ImageView shareIconS,
      @NonNull ImageView speachIconS, @NonNull TextView text1, @NonNull TextView topFirstLang,
      @NonNull TextView topSecondLang, @NonNull View translateBack, @NonNull TextView translatedText,
      @NonNull TextView txtflang, @NonNull TextView txtslang, @NonNull View view5,
      @NonNull View view7, @NonNull ImageView voiceToText, @NonNull View wholeSelect) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.bufferButtonS = bufferButtonS;
    this.changeLangs = changeLangs;
    this.collapseContainer = collapseContainer;
    this.expandButton = expandButton;
    this.floatingClose = floatingClose;
    this.floatingFullApp = floatingFullApp;
    this.floatingInput = floatingInput;
    this.floatingProgress = floatingProgress;
    this.floatingRollUp = floatingRollUp;
    this.floatingTranslateButton = floatingTranslateButton;
    this.img1 = img1;
    this.img2 = img2;
    this.selectFirstLangTop = selectFirstLangTop;
    this.selectSecondLangTop = selectSecondLangTop;
    this.shareIconS = shareIconS;
    this.speachIconS = speachIconS;
    this.text1 = text1;
    this.topFirstLang = topFirstLang;
    this.topSecondLang = topSecondLang;
    this.translateBack = translateBack;
    this.translatedText = translatedText;
    this.txtflang = txtflang;
    this.txtslang = txtslang;
    this.view5 = view5;
    this.view7 = view7;
    this.voiceToText = voiceToText;
    this.wholeSelect = wholeSelect;
  }

  /**
   * Returns the exact view given to bind, narrowing ViewBinding's View return type to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the layout's root is inflated without a parent to size against and is never
   * attached anywhere.
   */
  @NonNull
  public static ServiceTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching: LayoutInflater returns the parent
    // instead of the layout root when it attaches, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.service_translate, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view, not only one from inflate, as long as it holds all
   * required IDs and is itself a ConstraintLayout.
   */
  @NonNull
  public static ServiceTranslateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error path below. For example, if btn_camera is found but bufferButtonS is not, the
    // break fires with id still equal to R.id.bufferButtonS, and that is the ID reported.
    missingId: {
      // id is reassigned before every lookup, so at a break it holds exactly the ID that failed;
      // the order of these lookups decides which ID is reported when several are missing.
      id = R.id.btn_camera;
      // findChildViewById is generic, so the ImageView type here comes from the assignment; a view
      // of another class at this ID throws ClassCastException, not the missing-view error.
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.bufferButtonS;
      ImageView bufferButtonS = ViewBindings.findChildViewById(rootView, id);
      if (bufferButtonS == null) {
        break missingId;
      }

      id = R.id.changeLangs;
      ImageView changeLangs = ViewBindings.findChildViewById(rootView, id);
      if (changeLangs == null) {
        break missingId;
      }

      id = R.id.collapseContainer;
      ConstraintLayout collapseContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapseContainer == null) {
        break missingId;
      }

      id = R.id.expandButton;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.floatingClose;
      ImageView floatingClose = ViewBindings.findChildViewById(rootView, id);
      if (floatingClose == null) {
        break missingId;
      }

      id = R.id.floatingFullApp;
      ImageView floatingFullApp = ViewBindings.findChildViewById(rootView, id);
      if (floatingFullApp == null) {
        break missingId;
      }

      id = R.id.floatingInput;
      EditText floatingInput = ViewBindings.findChildViewById(rootView, id);
      if (floatingInput == null) {
        break missingId;
      }

      id = R.id.floatingProgress;
      ProgressBar floatingProgress = ViewBindings.findChildViewById(rootView, id);
      if (floatingProgress == null) {
        break missingId;
      }

      id = R.id.floating_roll_up;
      ImageView floatingRollUp = ViewBindings.findChildViewById(rootView, id);
      if (floatingRollUp == null) {
        break missingId;
      }

      id = R.id.floatingTranslateButton;
      ImageView floatingTranslateButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingTranslateButton == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.selectFirstLangTop;
      View selectFirstLangTop = ViewBindings.findChildViewById(rootView, id);
      if (selectFirstLangTop == null) {
        break missingId;
      }

      id = R.id.selectSecondLangTop;
      View selectSecondLangTop = ViewBindings.findChildViewById(rootView, id);
      if (selectSecondLangTop == null) {
        break missingId;
      }

      id = R.id.shareIconS;
      ImageView shareIconS = ViewBindings.findChildViewById(rootView, id);
      if (shareIconS == null) {
        break missingId;
      }

      id = R.id.speachIconS;
      ImageView speachIconS = ViewBindings.findChildViewById(rootView, id);
      if (speachIconS == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.topFirstLang;
      TextView topFirstLang = ViewBindings.findChildViewById(rootView, id);
      if (topFirstLang == null) {
        break missingId;
      }

      id = R.id.topSecondLang;
      TextView topSecondLang = ViewBindings.findChildViewById(rootView, id);
      if (topSecondLang == null) {
        break missingId;
      }

      id = R.id.translateBack;
      View translateBack = ViewBindings.findChildViewById(rootView, id);
      if (translateBack == null) {
        break missingId;
      }

      id = R.id.translatedText;
      TextView translatedText = ViewBindings.findChildViewById(rootView, id);
      if (translatedText == null) {
        break missingId;
      }

      id = R.id.txtflang;
      TextView txtflang = ViewBindings.findChildViewById(rootView, id);
      if (txtflang == null) {
        break missingId;
      }

      id = R.id.txtslang;
      TextView txtslang = ViewBindings.findChildViewById(rootView, id);
      if (txtslang == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.voiceToText;
      ImageView voiceToText = ViewBindings.findChildViewById(rootView, id);
      if (voiceToText == null) {
        break missingId;
      }

      id = R.id.whole_select;
      View wholeSelect = ViewBindings.findChildViewById(rootView, id);
      if (wholeSelect == null) {
        break missingId;
      }

      // The root is cast only after all 28 children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException even when every child exists.
      return new ServiceTranslateBinding((ConstraintLayout) rootView, btnCamera, bufferButtonS,
          changeLangs, collapseContainer, expandButton, floatingClose, floatingFullApp, floatingInput,
          floatingProgress, floatingRollUp, floatingTranslateButton, img1, img2, selectFirstLangTop,
          selectSecondLangTop, shareIconS, speachIconS, text1, topFirstLang, topSecondLang,
          translateBack, translatedText, txtflang, txtslang, view5, view7, voiceToText, wholeSelect);
    }
    // getResourceName returns "package:type/entry", e.g. "com.lanlevio.language:id/img1" for img1. An
    // ID unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than building a binding with null fields, keeps the NonNull promise on
    // every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
