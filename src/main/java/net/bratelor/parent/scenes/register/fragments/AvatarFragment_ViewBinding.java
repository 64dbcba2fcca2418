/*
 * Connects the avatar layout to AvatarFragment. The constructor looks up each required view,
 * stores the ones the fragment reads as fields, and attaches click listeners that call the
 * fragment's handlers. Every view given a listener is also kept here so that unbind can detach it,
 * and unbind clears the fragment's view fields too. The target reference doubles as the bound
 * flag: it is nulled on unbind, so a second unbind throws.
 */
package net.bratelor.parent.scenes.register.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.parent.R;

public class AvatarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the bindings are live.
   */
  private AvatarFragment target;

  /**
   * Each view with a click listener is kept so that unbind can remove it.
   */
  private View viewUpload;

  private View viewCamera;

  private View viewContinue;

  private View viewAvatar1;

  private View viewAvatar2;

  private View viewAvatar3;

  private View viewAvatar4;

  private View viewAvatar5;

  private View viewAvatar6;

  private View viewAvatar7;

  private View viewAvatar8;

  private View viewSkip;

  /**
   * Annotated for the UI thread, where views may be touched.
   */
  @UiThread
  public AvatarFragment_ViewBinding(final AvatarFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception that is thrown when the id is not
    // found in source.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    View view;
    // One lookup serves both the btnUpload field and its click listener. castView fails if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onUploadClick'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    viewUpload = view;
    // Debouncing ignores further clicks, on this or any other such listener, until a runnable
    // posted after the handled click has run. A quick double tap therefore opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onCameraClick'");
    target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", Button.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
    // The avatar views get no field of their own here; only the click listener is bound, and the
    // list field is filled at the end.
    view = Utils.findRequiredView(source, R.id.iv_avatar1, "method 'onAvatarClick'");
    viewAvatar1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam hands the clicked view to onAvatarClick as an ImageView and throws if it is
        // another type.
        target.onAvatarClick(Utils.castParam(v, "doClick", 0, "onAvatarClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar2, "method 'onAvatarClick'");
    viewAvatar2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(Utils.castParam(v, "doClick", 0, "onAvatarClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar3, "method 'onAvatarClick'");
    viewAvatar3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(Utils.castParam(v, "doClick", 0, "onAvatarClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar4, "method 'onAvatarClick'");
    viewAvatar4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(Utils.castParam(v, "doClick", 0, "onAvatarClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar5, "method 'onAvatarClick'");
    viewAvatar5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(Utils.castParam(v, "doClick", 0, "onAvatarClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar6, "method 'onAvatarClick'");
    viewAvatar6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(Utils.castParam(v, "doClick", 0, "onAvatarClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar7, "method 'onAvatarClick'");
    viewAvatar7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(Utils.castParam(v, "doClick", 0, "onAvatarClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar8, "method 'onAvatarClick'");
    viewAvatar8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(Utils.castParam(v, "doClick", 0, "onAvatarClick", 0, ImageView.class));
      }
    });
    // Skip has a handler but no field.
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onSkipClick'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick(v);
      }
    });
    // Each element is a required lookup that throws rather than returning null, so the list always
    // holds all eight slots in id order, which showAvatars relies on.
    target.ivAvatars = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'ivAvatars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'ivAvatars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_avatar3, "field 'ivAvatars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_avatar4, "field 'ivAvatars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_avatar5, "field 'ivAvatars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_avatar6, "field 'ivAvatars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_avatar7, "field 'ivAvatars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_avatar8, "field 'ivAvatars'", ImageView.class));
  }

  /**
   * Reverses the constructor: it drops the fragment's view references and detaches every listener,
   * so neither side keeps the old view hierarchy alive.
   */
  @Override
  public void unbind() {
    AvatarFragment target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding reads as unbound before the rest of the teardown.
    this.target = null;

    target.ivAvatar = null;
    target.btnUpload = null;
    target.btnCamera = null;
    target.btnContinue = null;
    target.ivAvatars = null;

    // Listeners are removed before the references are dropped, since each one holds the target
    // fragment.
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewAvatar1.setOnClickListener(null);
    viewAvatar1 = null;
    viewAvatar2.setOnClickListener(null);
    viewAvatar2 = null;
    viewAvatar3.setOnClickListener(null);
    viewAvatar3 = null;
    viewAvatar4.setOnClickListener(null);
    viewAvatar4 = null;
    viewAvatar5.setOnClickListener(null);
    viewAvatar5 = null;
    viewAvatar6.setOnClickListener(null);
    viewAvatar6 = null;
    viewAvatar7.setOnClickListener(null);
    viewAvatar7 = null;
    viewAvatar8.setOnClickListener(null);
    viewAvatar8 = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
