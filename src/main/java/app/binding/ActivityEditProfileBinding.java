/*
 * Holds typed references to the views of the edit-profile layout, all looked up once when the
 * binding is built. inflate creates the view tree and hands its root to the private constructor,
 * which fills every field through find. Once construction succeeds, no field is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.network.eight.R;
import com.network.eight.customViews.MyNeumorphEditText;
import com.network.eight.customViews.MyNeumorphImageView;

/**
 * Views of the edit-profile screen (activity_edit_profile).
 */
public final class ActivityEditProfileBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AppCompatImageButton ibRegisterBackIcon;

  @NonNull
  public final AppCompatTextView tvRegisterHeader;

  @NonNull
  public final AppCompatTextView subHeader;

  @NonNull
  public final MyNeumorphImageView ivRegisterProfileImage;

  @NonNull
  public final AppCompatTextView tvRegisterEditInfo;

  @NonNull
  public final MyNeumorphEditText emailField;

  @NonNull
  public final AppCompatImageView ivEditProfileCopyRegisteredWith;

  @NonNull
  public final MyNeumorphEditText aliasField;

  @NonNull
  public final MyNeumorphEditText firstNameField;

  @NonNull
  public final MyNeumorphEditText lastNameField;

  @NonNull
  public final AppCompatEditText etRegisterBio;

  @NonNull
  public final MaterialButton btRegisterRegisterButton;

  private ActivityEditProfileBinding(@NonNull View root) {
    // The cast throws ClassCastException if the layout's root is not a ScrollView.
    this.rootView = (ScrollView) root;
    // Lookups run in field order; the first one that fails stops construction, so the fields after
    // it are never assigned.
    this.ibRegisterBackIcon = find(root, R.id.ib_register_back_icon);
    this.tvRegisterHeader = find(root, R.id.tv_register_header);
    // The field name differs from its id, tv_register_sub_header, and so do the email, alias and
    // name fields below.
    this.subHeader = find(root, R.id.tv_register_sub_header);
    this.ivRegisterProfileImage = find(root, R.id.iv_register_profile_image);
    this.tvRegisterEditInfo = find(root, R.id.tv_register_edit_info);
    this.emailField = find(root, R.id.et_register_email);
    this.ivEditProfileCopyRegisteredWith = find(root, R.id.iv_edit_profile_copy_registered_with);
    this.aliasField = find(root, R.id.et_register_alias);
    this.firstNameField = find(root, R.id.et_register_first_name);
    this.lastNameField = find(root, R.id.et_register_last_name);
    this.etRegisterBio = find(root, R.id.et_register_bio);
    this.btRegisterRegisterButton = find(root, R.id.bt_register_register_button);
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates activity_edit_profile with no parent. Throws NullPointerException naming the first
   * id that does not resolve.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, root layout attributes that need a parent are not turned into
    // LayoutParams.
    return new ActivityEditProfileBinding(
        inflater.inflate(R.layout.activity_edit_profile, null, false));
  }

  /**
   * The generic return type lets each assignment choose its view type. A wrong view type in the
   * layout therefore fails with ClassCastException at the assignment, not here.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // getResourceName turns the int id into its package:type/name form for the message.
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
