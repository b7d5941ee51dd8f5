/*
 * Ties the base-version purchase layout to typed references, so callers reach its views through
 * fields instead of repeated id lookups. inflate builds the tree from
 * R.layout.activity_act_purchase_base_ver and passes it to bind, which looks up 18 child views in
 * alphabetical order and throws on the first one absent. Only bind calls the private constructor,
 * so an instance exists only when every view was found; getRoot returns the ScrollView at the top.
 */
package ilia.anrdAcunt.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ilia.anrdAcunt.ui.R;

public final class ActivityActPurchaseBaseVerBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is typed ScrollView because bind casts the root
   * view to that class.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field here, this is set once in the constructor from a lookup that bind
   * already checked for null, so users can skip null checks.
   */
  @NonNull
  public final Button btnBaseVerDesc;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final Button btnBuyDone;

  @NonNull
  public final Button btnBuyMoreDesc;

  @NonNull
  public final Button btnBuyPreviosly;

  @NonNull
  public final Button btnPluginsLst;

  @NonNull
  public final Button btnPriceLst;

  @NonNull
  public final LinearLayout layAlreadyBought;

  @NonNull
  public final LinearLayout layBuy;

  @NonNull
  public final LinearLayout layBuyDone;

  @NonNull
  public final LinearLayout layWait;

  @NonNull
  public final ProgressBar pgBarWait;

  @NonNull
  public final TextView txtAlreadyBought;

  @NonNull
  public final TextView txtBuyDesc;

  @NonNull
  public final TextView txtBuyDone;

  @NonNull
  public final TextView txtFeatureDesc;

  @NonNull
  public final TextView txtPleaseWait;

  @NonNull
  public final TextView txtTitle;

  private ActivityActPurchaseBaseVerBinding(@NonNull ScrollView rootView,
      @NonNull Button btnBaseVerDesc, @NonNull Button btnBuy, @NonNull Button btnBuyDone,
      @NonNull Button btnBuyMoreDesc, @NonNull Button btnBuyPreviosly, @NonNull Button btnPluginsLst,
      @NonNull Button btnPriceLst, @NonNull LinearLayout layAlreadyBought,
      @NonNull LinearLayout layBuy, @NonNull LinearLayout layBuyDone, @NonNull LinearLayout layWait,
      @NonNull ProgressBar pgBarWait, @NonNull TextView txtAlreadyBought,
      @NonNull TextView txtBuyDesc, @NonNull TextView txtBuyDone, @NonNull TextView txtFeatureDesc,
      @NonNull TextView txtPleaseWait, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBaseVerDesc = btnBaseVerDesc;
    this.btnBuy = btnBuy;
    this.btnBuyDone = btnBuyDone;
    this.btnBuyMoreDesc = btnBuyMoreDesc;
    this.btnBuyPreviosly = btnBuyPreviosly;
    this.btnPluginsLst = btnPluginsLst;
    this.btnPriceLst = btnPriceLst;
    this.layAlreadyBought = layAlreadyBought;
    this.layBuy = layBuy;
    this.layBuyDone = layBuyDone;
    this.layWait = layWait;
    this.pgBarWait = pgBarWait;
    this.txtAlreadyBought = txtAlreadyBought;
    this.txtBuyDesc = txtBuyDesc;
    this.txtBuyDone = txtBuyDone;
    this.txtFeatureDesc = txtFeatureDesc;
    this.txtPleaseWait = txtPleaseWait;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActPurchaseBaseVerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the XML layout attributes on the root are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActPurchaseBaseVerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand. The parent still supplies layout
    // params, while root stays the layout's own top view, which inflate(…, true) would replace
    // with the parent.
    View root = inflater.inflate(R.layout.activity_act_purchase_base_ver, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActPurchaseBaseVerBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was missing.
    int id;
    // Labeled block: any missing view breaks out past the return to the exception below, and
    // reaching the return means all 18 lookups succeeded.
    missingId: {
      id = R.id.btnBaseVerDesc;
      // Searches the descendants of rootView by id, and null means the inflated layout has no such
      // view. Order matters for the error: with both btnBuy and txtTitle absent, the exception
      // names btnBuy because it is checked earlier.
      Button btnBaseVerDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnBaseVerDesc == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnBuyDone;
      Button btnBuyDone = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyDone == null) {
        break missingId;
      }

      id = R.id.btnBuyMoreDesc;
      Button btnBuyMoreDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyMoreDesc == null) {
        break missingId;
      }

      id = R.id.btnBuyPreviosly;
      Button btnBuyPreviosly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPreviosly == null) {
        break missingId;
      }

      id = R.id.btnPluginsLst;
      Button btnPluginsLst = ViewBindings.findChildViewById(rootView, id);
      if (btnPluginsLst == null) {
        break missingId;
      }

      id = R.id.btnPriceLst;
      Button btnPriceLst = ViewBindings.findChildViewById(rootView, id);
      if (btnPriceLst == null) {
        break missingId;
      }

      id = R.id.layAlreadyBought;
      LinearLayout layAlreadyBought = ViewBindings.findChildViewById(rootView, id);
      if (layAlreadyBought == null) {
        break missingId;
      }

      id = R.id.layBuy;
      LinearLayout layBuy = ViewBindings.findChildViewById(rootView, id);
      if (layBuy == null) {
        break missingId;
      }

      id = R.id.layBuyDone;
      LinearLayout layBuyDone = ViewBindings.findChildViewById(rootView, id);
      if (layBuyDone == null) {
        break missingId;
      }

      id = R.id.layWait;
      LinearLayout layWait = ViewBindings.findChildViewById(rootView, id);
      if (layWait == null) {
        break missingId;
      }

      id = R.id.pgBarWait;
      ProgressBar pgBarWait = ViewBindings.findChildViewById(rootView, id);
      if (pgBarWait == null) {
        break missingId;
      }

      id = R.id.txtAlreadyBought;
      TextView txtAlreadyBought = ViewBindings.findChildViewById(rootView, id);
      if (txtAlreadyBought == null) {
        break missingId;
      }

      id = R.id.txtBuyDesc;
      TextView txtBuyDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyDesc == null) {
        break missingId;
      }

      id = R.id.txtBuyDone;
      TextView txtBuyDone = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyDone == null) {
        break missingId;
      }

      id = R.id.txtFeatureDesc;
      TextView txtFeatureDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtFeatureDesc == null) {
        break missingId;
      }

      id = R.id.txtPleaseWait;
      TextView txtPleaseWait = ViewBindings.findChildViewById(rootView, id);
      if (txtPleaseWait == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type ends in
      // ClassCastException, not the missing-id error.
      return new ActivityActPurchaseBaseVerBinding((ScrollView) rootView, btnBaseVerDesc, btnBuy,
          btnBuyDone, btnBuyMoreDesc, btnBuyPreviosly, btnPluginsLst, btnPriceLst,
          layAlreadyBought, layBuy, layBuyDone, layWait, pgBarWait, txtAlreadyBought, txtBuyDesc,
          txtBuyDone, txtFeatureDesc, txtPleaseWait, txtTitle);
    }
    // Only reached through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfacing as NullPointerException makes a missing view fail at bind time instead of later,
    // when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
