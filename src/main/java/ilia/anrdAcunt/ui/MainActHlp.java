/*
 * Static helpers that let MainActivity and FragPgStart open other screens and start the
 * version-check service by building explicit Intents. The two auto-update launchers target the
 * same activity and differ only in whether the boolean extra KActAutoUpdate.QUERY_LAST_VER is sent
 * as false. Purchase launches branch on PrefMng.isPOSDevice() between a POS subscription screen
 * and a base-version screen, in two overloads that must stay in step. The class has no fields, and
 * every choice reads preferences or static checks at the moment of the call.
 */
package ilia.anrdAcunt.ui;

import android.content.Intent;

import ilia.anrdAcunt.buyExtras.buyFeature.ActPurchaseBaseVer;
import ilia.anrdAcunt.buyExtras.buyFeature.ActPurchasePOSSubs;
import ilia.anrdAcunt.buyExtras.buyFeature.IFeatureSKU;
import ilia.anrdAcunt.kpay.KActAutoUpdate;
import ilia.anrdAcunt.kpay.KMngUserAccount;
import ilia.anrdAcunt.kpay.ReqUploadPosBrand;
import ilia.anrdAcunt.kpay.SrvChkLastVer;
import ilia.anrdAcunt.util.PrefMng;

import org.jalsadex.anrdlib.util.IFeedback;
import org.jalsadex.anrdlib.util.MessDlg;
import org.jalsadex.anrdlib.util.ToolsLib;

/**
 * MainAct Part help
 */
public class MainActHlp {

    public static void runAutoUpdate(MainActivity act){
        Intent idtUpdate = new Intent(act, KActAutoUpdate.class);
        // The key is a plain string that must match the one KActAutoUpdate reads; showAutoUpdate
        // leaves it out, so the receiver's default applies there.
        idtUpdate.putExtra("KActAutoUpdate.QUERY_LAST_VER",false);
        act.startActivity(idtUpdate);
    }

    public static void showAutoUpdate(MainActivity act){
        Intent idtUpdate = new Intent(act, KActAutoUpdate.class);
        act.startActivity(idtUpdate);
    }

    public static void showUserMng(MainActivity act){
        Intent idtMngUsr = new Intent(act, KMngUserAccount.class);
        act.startActivity(idtMngUsr);
    }

    /**
     * The POS brand upload runs on every flavor. The version check runs only on the Jalsadex
     * flavor. If an update is already detected, the dialog is shown instead of starting
     * SrvChkLastVer, so the service never starts in the same call as the dialog. The user's answer
     * goes to feedBack.
     */
    public static void handlePOS_LastVer(MainActivity act, IFeedback feedBack){
        // Because && short-circuits, shouldUpload is only asked on POS devices, and each call that
        // passes creates a fresh ReqUploadPosBrand.
        if(PrefMng.isPOSDevice() && ReqUploadPosBrand.shouldUpload()){
            ReqUploadPosBrand ruplBrand = new ReqUploadPosBrand();
            ruplBrand.callUploadBrand(act);
        }

        if(ToolsLib.isJalsadexFlavor()){
            if(SrvChkLastVer.updateDetected(act)){
                MessDlg.yesNoDlg(act,MainActivity.DLG_DOWNLOAD_UPDATE, "-1", 0,
                        feedBack,
                        R.string.strKDownloadUpdate );
            }else if(SrvChkLastVer.shouldStart(act)){
                Intent idtSrvChkLastVer = new Intent(act, SrvChkLastVer.class);
                act.startService(idtSrvChkLastVer);
            }
        }
    }

    /**
     * The fragment must be attached, since getActivity() supplies the Intent's context; the
     * activity is started through the fragment rather than the host activity.
     */
    public static void showBaseVerBuyAct(FragPgStart frStart){
        if(PrefMng.isPOSDevice()){
            Intent idtBuyAct = new Intent(frStart.getActivity(), ActPurchasePOSSubs.class);
            // The POS path sends the SKU array with BUY_SOFTWARE set to true, and the other path
            // sends a single SKU string; both key names must match what the target activities
            // read.
            idtBuyAct.putExtra(  "ActPurchaseSubs.ARR_SKUS_TO_SUBS", IFeatureSKU.SKU_SUBS_POS);
            idtBuyAct.putExtra(  "ActPurchaseSubs.BUY_SOFTWARE",   true);
            frStart.startActivity(idtBuyAct);
        }
        else{
            Intent idtBuyAct = new Intent(frStart.getActivity(), ActPurchaseBaseVer.class);
            idtBuyAct.putExtra(  "ActPurchaseFeature.CSKUToBuy",   "anrdacuntbasever");
            frStart.startActivity(idtBuyAct);
        }
    }

    /**
     * Same branching and extras as the FragPgStart overload, so any change to targets or keys has
     * to be made in both.
     */
    public static void showBaseVerBuyAct(MainActivity act){
        if(PrefMng.isPOSDevice()){
            Intent idtBuyAct = new Intent(act, ActPurchasePOSSubs.class);
            idtBuyAct.putExtra(  "ActPurchaseSubs.ARR_SKUS_TO_SUBS", IFeatureSKU.SKU_SUBS_POS);
            idtBuyAct.putExtra(  "ActPurchaseSubs.BUY_SOFTWARE",   true);
            act.startActivity(idtBuyAct);
        }
        else{
            Intent idtBuyAct = new Intent(act, ActPurchaseBaseVer.class);
            idtBuyAct.putExtra(  "ActPurchaseFeature.CSKUToBuy",   "anrdacuntbasever");
            act.startActivity(idtBuyAct);
        }
    }

}
