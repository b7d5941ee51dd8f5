/*
 * Ties the subscription purchase layout to typed references, so callers use fields instead of id
 * lookups. inflate builds the tree from R.layout.activity_act_purchase_subs and hands it to bind,
 * which checks 19 child views in alphabetical order and throws on the first one missing. Unlike
 * the base-version binding, the root is a LinearLayout and a ScrollView appears as the child
 * layDesc. The child views also include a RelativeLayout layButtons and the text views
 * txtContractTlt and txtDescTlt. The private constructor is called only from bind, so every field
 * of an instance is non-null.
 */
package ilia.anrdAcunt.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ilia.anrdAcunt.ui.R;

public final class ActivityActPurchaseSubsBinding implements ViewBinding {
  /**
   * Private and exposed only by getRoot, which returns it as a LinearLayout to match the cast in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once from a lookup that bind checked, so code holding the
   * binding can use it without null checks.
   */
  @NonNull
  public final Button btnBuy;

  @NonNull
  public final Button btnBuyDone;

  @NonNull
  public final Button btnBuyMoreDesc;

  @NonNull
  public final Button btnBuyPreviosly;

  @NonNull
  public final LinearLayout layAlreadyBought;

  @NonNull
  public final RelativeLayout layButtons;

  @NonNull
  public final LinearLayout layBuy;

  @NonNull
  public final LinearLayout layBuyDone;

  @NonNull
  public final ScrollView layDesc;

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
  public final TextView txtContractTlt;

  @NonNull
  public final TextView txtDescTlt;

  @NonNull
  public final TextView txtFeatureDesc;

  @NonNull
  public final TextView txtPleaseWait;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private because bind is the only caller, and bind passes only views it found.
   */
  private ActivityActPurchaseSubsBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuy,
      @NonNull Button btnBuyDone, @NonNull Button btnBuyMoreDesc, @NonNull Button btnBuyPreviosly,
      @NonNull LinearLayout layAlreadyBought, @NonNull RelativeLayout layButtons,
      @NonNull LinearLayout layBuy, @NonNull LinearLayout layBuyDone, @NonNull ScrollView layDesc,
      @NonNull LinearLayout layWait, @NonNull ProgressBar pgBarWait,
      @NonNull TextView txtAlreadyBought, @NonNull TextView txtBuyDesc, @NonNull TextView txtBuyDone,
      @NonNull TextView txtContractTlt, @NonNull TextView txtDescTlt,
      @NonNull TextView txtFeatureDesc, @NonNull TextView txtPleaseWait,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnBuyDone = btnBuyDone;
    this.btnBuyMoreDesc = btnBuyMoreDesc;
    this.btnBuyPreviosly = btnBuyPreviosly;
    this.layAlreadyBought = layAlreadyBought;
    this.layButtons = layButtons;
    this.layBuy = layBuy;
    this.layBuyDone = layBuyDone;
    this.layDesc = layDesc;
    this.layWait = layWait;
    this.pgBarWait = pgBarWait;
    this.txtAlreadyBought = txtAlreadyBought;
    this.txtBuyDesc = txtBuyDesc;
    this.txtBuyDone = txtBuyDone;
    this.txtContractTlt = txtContractTlt;
    this.txtDescTlt = txtDescTlt;
    this.txtFeatureDesc = txtFeatureDesc;
    this.txtPleaseWait = txtPleaseWait;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActPurchaseSubsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so XML layout attributes on the root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActPurchaseSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating with false. The parent still shapes the layout params, and
    // root stays the layout's top view, which inflate(…, true) would replace with the parent.
    View root = inflater.inflate(R.layout.activity_act_purchase_subs, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActPurchaseSubsBinding bind(@NonNull View rootView) {
    // Tracks the id last looked up; after a break it identifies the missing view for the message.
    int id;
    // Any null lookup jumps past the return to the exception after the block, and reaching the
    // return means all 19 views were found.
    missingId: {
      id = R.id.btnBuy;
      // Each lookup searches rootView's descendants. Since the checks run alphabetically, a layout
      // lacking both btnBuyDone and txtTitle reports btnBuyDone.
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

      id = R.id.layAlreadyBought;
      LinearLayout layAlreadyBought = ViewBindings.findChildViewById(rootView, id);
      if (layAlreadyBought == null) {
        break missingId;
      }

      id = R.id.layButtons;
      // The generic result is cast to RelativeLayout at this assignment, so a view of another
      // class under this id throws ClassCastException instead of reaching the null check.
      RelativeLayout layButtons = ViewBindings.findChildViewById(rootView, id);
      if (layButtons == null) {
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

      id = R.id.layDesc;
      ScrollView layDesc = ViewBindings.findChildViewById(rootView, id);
      if (layDesc == null) {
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

      id = R.id.txtContractTlt;
      TextView txtContractTlt = ViewBindings.findChildViewById(rootView, id);
      if (txtContractTlt == null) {
        break missingId;
      }

      id = R.id.txtDescTlt;
      TextView txtDescTlt = ViewBindings.findChildViewById(rootView, id);
      if (txtDescTlt == null) {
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

      // Casts the root to LinearLayout; a root of another class fails here with ClassCastException
      // rather than with the missing-id message.
      return new ActivityActPurchaseSubsBinding((LinearLayout) rootView, btnBuy, btnBuyDone,
          btnBuyMoreDesc, btnBuyPreviosly, layAlreadyBought, layButtons, layBuy, layBuyDone,
          layDesc, layWait, pgBarWait, txtAlreadyBought, txtBuyDesc, txtBuyDone, txtContractTlt,
          txtDescTlt, txtFeatureDesc, txtPleaseWait, txtTitle);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time as a NullPointerException, before any field could be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
