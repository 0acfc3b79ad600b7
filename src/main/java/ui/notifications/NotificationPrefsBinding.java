/*
 * Binds a notification preferences layout, rooted at a CoordinatorLayout, into a holder of typed
 * child views. bind looks up each required child by id under the given root. If all are found it
 * builds the holder; otherwise it reports the first missing id by its resource name. The holder
 * keeps the references fixed once built and exposes the root through getRoot.
 */
package ui.notifications;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the private constructor, so a binding always points at the
 * views of the single root it was created from. Instances come only from bind.
 */
public final class NotificationPrefsBinding {
  private final CoordinatorLayout rootView;

  public final ConstraintLayout clQuietHours;

  public final ConstraintLayout clTFA;

  public final IconTextView icMoreQuietHours;

  public final IconTextView icMoreTFA;

  public final IconTextView icQuietHours;

  public final IconTextView icTFA;

  public final SCMTextView lblQuietHours;

  public final SCMTextView lblTFA;

  public final LinearLayout llBillingPayments;

  public final LinearLayout llOutageNotifications;

  public final LinearLayout llPPI;

  public final SCMTextView tvQuietHours;

  public final SCMTextView tvTFA;

  public final SCMTextView tvTFAOnOff;

  public final SCMTextView tvUpdateBillingPref;

  public final SCMTextView tvUpdateOutagePref;

  public final SCMTextView tvUpdatePPIPref;

  /**
   * Receives views that bind has already found and cast, and does no checks of its own.
   */
  private NotificationPrefsBinding(CoordinatorLayout rootView,
      ConstraintLayout clQuietHours, ConstraintLayout clTFA,
      IconTextView icMoreQuietHours, IconTextView icMoreTFA,
      IconTextView icQuietHours, IconTextView icTFA,
      SCMTextView lblQuietHours, SCMTextView lblTFA,
      LinearLayout llBillingPayments, LinearLayout llOutageNotifications,
      LinearLayout llPPI, SCMTextView tvQuietHours, SCMTextView tvTFA,
      SCMTextView tvTFAOnOff, SCMTextView tvUpdateBillingPref,
      SCMTextView tvUpdateOutagePref, SCMTextView tvUpdatePPIPref) {
    this.rootView = rootView;
    this.clQuietHours = clQuietHours;
    this.clTFA = clTFA;
    this.icMoreQuietHours = icMoreQuietHours;
    this.icMoreTFA = icMoreTFA;
    this.icQuietHours = icQuietHours;
    this.icTFA = icTFA;
    this.lblQuietHours = lblQuietHours;
    this.lblTFA = lblTFA;
    this.llBillingPayments = llBillingPayments;
    this.llOutageNotifications = llOutageNotifications;
    this.llPPI = llPPI;
    this.tvQuietHours = tvQuietHours;
    this.tvTFA = tvTFA;
    this.tvTFAOnOff = tvTFAOnOff;
    this.tvUpdateBillingPref = tvUpdateBillingPref;
    this.tvUpdateOutagePref = tvUpdateOutagePref;
    this.tvUpdatePPIPref = tvUpdatePPIPref;
  }

  /**
   * Returns the view passed to bind, cast to CoordinatorLayout.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order and stop at the first child not found. The casts assume the layout
   * gives each id the expected widget type. A different type throws ClassCastException, and so
   * does a root that is not a CoordinatorLayout.
   */
  public static NotificationPrefsBinding bind(View rootView) {
    int id;
    // id is set just before each lookup, so when a break leaves this block it still holds the id
    // that failed, which the message below uses.
    missingId: {
      id = R.id.clQuietHours;
      ConstraintLayout clQuietHours = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clQuietHours == null) {
        break missingId;
      }

      id = R.id.clTFA;
      ConstraintLayout clTFA = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clTFA == null) {
        break missingId;
      }

      id = R.id.icMoreQuietHours;
      IconTextView icMoreQuietHours = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (icMoreQuietHours == null) {
        break missingId;
      }

      id = R.id.icMoreTFA;
      IconTextView icMoreTFA = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (icMoreTFA == null) {
        break missingId;
      }

      id = R.id.icQuietHours;
      IconTextView icQuietHours = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (icQuietHours == null) {
        break missingId;
      }

      id = R.id.icTFA;
      IconTextView icTFA = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (icTFA == null) {
        break missingId;
      }

      id = R.id.lblQuietHours;
      SCMTextView lblQuietHours = (SCMTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblQuietHours == null) {
        break missingId;
      }

      id = R.id.lblTFA;
      SCMTextView lblTFA = (SCMTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblTFA == null) {
        break missingId;
      }

      id = R.id.llBillingPayments;
      LinearLayout llBillingPayments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBillingPayments == null) {
        break missingId;
      }

      id = R.id.llOutageNotifications;
      LinearLayout llOutageNotifications = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llOutageNotifications == null) {
        break missingId;
      }

      id = R.id.llPPI;
      LinearLayout llPPI = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPPI == null) {
        break missingId;
      }

      id = R.id.tvQuietHours;
      SCMTextView tvQuietHours = (SCMTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuietHours == null) {
        break missingId;
      }

      id = R.id.tvTFA;
      SCMTextView tvTFA = (SCMTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTFA == null) {
        break missingId;
      }

      id = R.id.tvTFAOnOff;
      SCMTextView tvTFAOnOff = (SCMTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTFAOnOff == null) {
        break missingId;
      }

      id = R.id.tvUpdateBillingPref;
      SCMTextView tvUpdateBillingPref = (SCMTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateBillingPref == null) {
        break missingId;
      }

      id = R.id.tvUpdateOutagePref;
      SCMTextView tvUpdateOutagePref = (SCMTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateOutagePref == null) {
        break missingId;
      }

      id = R.id.tvUpdatePPIPref;
      SCMTextView tvUpdatePPIPref = (SCMTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatePPIPref == null) {
        break missingId;
      }

      // Reached only when all seventeen children were found. The root itself is cast, not looked
      // up.
      return new NotificationPrefsBinding((CoordinatorLayout) rootView, clQuietHours, clTFA,
          icMoreQuietHours, icMoreTFA, icQuietHours, icTFA, lblQuietHours, lblTFA, llBillingPayments,
          llOutageNotifications, llPPI, tvQuietHours, tvTFA, tvTFAOnOff, tvUpdateBillingPref,
          tvUpdateOutagePref, tvUpdatePPIPref);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, and throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if llPPI is absent, the first ten lookups succeed, id holds R.id.llPPI, and the
    // message ends with that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
