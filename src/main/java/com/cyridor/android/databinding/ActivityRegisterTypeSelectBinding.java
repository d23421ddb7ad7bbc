/*
 * Binds the activity_register_type_select layout's LinearLayout root, toolbar, RadioGroup and two
 * RadioButtons to typed fields. The inflate overloads inflate the layout and pass its root to
 * bind. bind finds each view by id and returns one instance holding all of them, or throws a
 * NullPointerException naming the first id not found.
 */
package com.cyridor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridor.android.R;

public final class ActivityRegisterTypeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null, like each public field, because bind constructs only after all four lookups succeed.
   */
  @NonNull
  public final RadioButton radioBuyer;

  /**
   * The group and its two buttons are each looked up from the root, so whether the buttons sit
   * inside the group is not checked here.
   */
  @NonNull
  public final RadioGroup radioGroupType;

  @NonNull
  public final RadioButton radioProfessional;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRegisterTypeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioBuyer, @NonNull RadioGroup radioGroupType,
      @NonNull RadioButton radioProfessional, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.radioBuyer = radioBuyer;
    this.radioGroupType = radioGroupType;
    this.radioProfessional = radioProfessional;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but never lets the inflater attach. Attaching,
    // which needs a non-null parent, is done next.
    View root = inflater.inflate(R.layout.activity_register_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterTypeSelectBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      // The buttons are checked before the group and the toolbar, so with radioBuyer and toolbar
      // both missing, the error names radioBuyer.
      id = R.id.radioBuyer;
      RadioButton radioBuyer = ViewBindings.findChildViewById(rootView, id);
      if (radioBuyer == null) {
        break missingId;
      }

      id = R.id.radioGroupType;
      RadioGroup radioGroupType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupType == null) {
        break missingId;
      }

      id = R.id.radioProfessional;
      RadioButton radioProfessional = ViewBindings.findChildViewById(rootView, id);
      if (radioProfessional == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout root is not a LinearLayout.
      return new ActivityRegisterTypeSelectBinding((LinearLayout) rootView, radioBuyer,
          radioGroupType, radioProfessional, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
