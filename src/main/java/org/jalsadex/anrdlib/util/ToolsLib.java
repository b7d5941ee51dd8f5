/*
 * Static helpers for an Android app: keyboard control, decimal rounding, file copying, phone and
 * email checks, digit-script conversion, and choosing a site URL from build-flavor checks. The
 * three path-based copy methods open the streams and hand them to the stream-to-stream copyfile,
 * which does the byte loop. Failures surface as a false result, with a message dialog posted on
 * the UI thread only when the Context is an Activity. The URL methods combine isExpenseApp and
 * isInternationalMarket; for international builds, the language from LangMngLib also counts.
 */
package org.jalsadex.anrdlib.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import org.jalsadex.anrdlib.multiLang.LangMngLib;

public class ToolsLib {
////////////////////////////////////////////////////////////
public static void hideKeyBoard(Context context, EditText edtxt){
    ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtxt.getWindowToken(),0);
}
public static void showKeyBoard(Context context, EditText edtxt){
    // requestFocus must succeed before showSoftInput, because SHOW_IMPLICIT only takes effect for
    // the view that has focus.
    boolean focus=edtxt.requestFocus();
    if(focus){
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtxt, InputMethodManager.SHOW_IMPLICIT);
    }
}
/**
 * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already shown
 * hides it.
 */
public static void showKeyBoard(Context context){
    ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
}
/////////////////////////////////////////////////////////
public static double round(double value, int places) {
    // valueOf takes the double's shortest decimal form, so round(2.675, 2) gives 2.68.
    BigDecimal bd = BigDecimal.valueOf(value);
    // HALF_UP rounds ties away from zero, so -2.5 at 0 places gives -3. A negative places value
    // rounds to the left of the point: round(1234.5, -2) gives 1200.0.
    bd = bd.setScale(places, RoundingMode.HALF_UP);
    return bd.doubleValue();
}
/////////////////////////////////////////////////////////
public static String getVersionName(Context context) {
    String ver="-";
    try {
        // Any failure, including a package lookup that throws, leaves the "-" default.
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
        ver=pInfo.versionName;
    } catch (Exception e) {
        // version name stays "-"
    }
    return ver;
}
/////////////////////////////
////////////////////////////////////////////////////////////
public static boolean copyFile(Uri srcUri, String dstPath, Context context) { // context to open the source uri
    try {
        File file = new File(dstPath);
        // The output file is created before the source is opened, so a failed open can still leave
        // an empty file at dstPath.
        InputStream in = context.getContentResolver().openInputStream(srcUri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                return copyfile(in,out,context);

            } finally {
                // If close throws, that exception replaces the copy's return value, and the outer
                // catch then reports false.
                out.close();

            }
        } finally {
            in.close();
        }
    } catch (FileNotFoundException e) {
        // Errors are shown only to an Activity, and only via runOnUiThread, because this may run
        // off the main thread. Any other Context just gets false.
        if(context instanceof Activity){
            ((Activity) context).runOnUiThread(() -> {
                MessDlg.simpleMess(  context, StrPross.readableErr(e,context));
            });
        }
    } catch (Exception e) {
        if(context instanceof Activity){
            ((Activity) context).runOnUiThread(() -> {
                MessDlg.simpleMess(  context, StrPross.readableErr(e,context));
            });
        }
    }
    return false;
}
////////////////////////////////////////////////////////////
public static boolean copyfile(String srFile, String dtFile, Context context){
    try{
        // Works like the Uri overload, but the source is a plain file path. A missing source file
        // fails before the output file is created.
        File f1 = new File(srFile); 
        File f2 = new File(dtFile); 
        InputStream in = new FileInputStream(f1); 
        try{
            //For Overwrite the file. 
            OutputStream out = new FileOutputStream(f2); 

            try{
                return copyfile(in,out,context);

            } finally {
                out.close();

            } 
        } finally {
            in.close();
        }
    } catch (FileNotFoundException e) {
        if(context instanceof Activity){
            ((Activity) context).runOnUiThread(() -> {
                MessDlg.simpleMess(  context, StrPross.readableErr(e,context));
            });
        }
    } catch (Exception e) {
        if(context instanceof Activity){
            ((Activity) context).runOnUiThread(() -> {
                MessDlg.simpleMess(  context, StrPross.readableErr(e,context));
            });
        }
    } 
    return false;
}

/////////////////////////////////////////////////////////////    
public static boolean copyfile(InputStream ins, OutputStream out, Context context){

    try {		
        // Copies in 2048-byte chunks until read returns -1 at end of stream. Neither stream is
        // closed here; the callers close them.
        byte[] buf = new byte[2048];
        int len;
        while ((len = ins.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }
    catch(Exception e){
        // A read or write error returns false with no message, and the output may hold a partial
        // copy.
        return false;
    }
    return true;
}
/////////////////////////////////////////////////////////////
public static boolean copyfile(InputStream ins, String frFile, Context context){
    try{
        File f2 = new File(frFile); 

        //For Overwrite the file. 
        OutputStream out = new FileOutputStream(f2); 
        try{
            // The caller's input stream stays open; only the output file opened here is closed.
            return copyfile(ins,out,context);
        } finally {
            out.close();
        }		
    }
    catch(Exception e){
        // copy failed
    }
    return false;
}
//////////////////////////////////////////////////////////
public static String getLastTenDidigt(String mobile) {
    // A null mobile throws NullPointerException here, outside any try.
    int len=mobile.length();
    int counter=0;
    String lastTenDigit="";
    // Walks from the end, prepending up to ten characters. "01234567890" gives "1234567890", and
    // strings of ten or fewer characters come back whole.
    for (int i=len-1 ; i>=0; i--){
        if(counter<10){
            lastTenDigit=mobile.charAt(i)+lastTenDigit;
            counter++;
        }else{
            break;
        }
    }
    return lastTenDigit;
}
//////////////////////////////////////////////////////////
public static boolean isValidMobile(String mobile) {
    // matches needs the whole string to fit: a 0 and then exactly ten ASCII digits, 11 characters
    // in all. "01234567890" passes and "1234567890" fails. Persian or Arabic-Indic digits fail
    // unless passed through toEngNumbers first.
    String mobileRegX="0"+"\\d{10}";
    return mobile.matches(mobileRegX);
}
//////////////////////////////////////////////////////////
public static boolean isValidEmail(String email) {
    String emailRegX="[^\\.@].*"+"@"+"[^\\.@].*"+"\\."+"[^\\.@].*[^\\.@]";
    return email.matches(emailRegX);
}
//////////////////////////////////////////////////////////
public static void cancelNotification(Context context, String tag, int id) {
    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
    .cancel(tag, id);


}
//////////////////////////////////////////////////////////
public static String toEngNumbers(String str) {
    if (str == null)
        return null;

    char number[] = str.toCharArray();

    StringBuilder sb = new StringBuilder();
    for (char c : number) {
        // Shifts each native digit down to its ASCII digit. For example, 1781 - 1728 = 53, which
        // is '5'. Any other character is appended unchanged.
        if (c >= 1776 && c <= 1785) { // persian numbers
            c -= 1728;
        } else if (c >= 1632 && c <= 1641) { // arabic numbers
            c -= 1584;
        } else if (c == 65291) // full-width plus
            c = '+';
        else if (c == 8722) // minus sign
            c = '-';
        sb.append(c);
    }
    return sb.toString();
}
//////////////////////////////////////////////////////////
public static String toFarsiNumbers(String str) {
    if (str == null)
        return null;

    char number[] = str.toCharArray();

    StringBuilder sb = new StringBuilder();
    for (char c : number) {
        // The reverse mapping: ASCII '5' (53) + 1728 = 1781. Arabic-Indic digits move up by 144
        // into the same Persian range, so mixed input comes out in one script.
        if( c >=48 && c <= 57) { // latin digits
            c+=1728;
        } else if (c >= 1632 && c <= 1641) { // arabic numbers
            c+=144;
        }
        sb.append(c);
    }
    return sb.toString();
}
//////////////////////////////////////////////////////////
public static void reverseArray(float[] array) {
    // Swaps in place from both ends toward the middle. An odd length leaves the centre element
    // where it is, and an empty array is a no-op: {1,2,3} becomes {3,2,1}.
    for(int i = 0, j = array.length - 1; i < j; i++, j--) {
        float temp = array[i];
        array[i] = array[j];
        array[j] = temp;
    }
}
///////////////////////////////
public static String getSiteRootURL(Context context) {
    // Given the flavor constants below, both checks are false, so this returns the
    // non-international accounting root. The context argument is not read.
    if (isExpenseApp()) {

        if (isInternationalMarket())
            return "https://daily.intl-home.example/";
        else
            return "https://daily.app-home.example/fa/";
    }else{
        if (isInternationalMarket())
            return "https://intl-home.example/";
        else
            return "https://mobile.app-home.example/";
    }

}
//////////////////////////////////////////////////////////
public static String getSiteBaseURL(Context context) {
    if (isExpenseApp()) {
        return getSiteBaseURLEXPAPP(context);
    } else{
        return getSiteBaseURLACCAPP(context);
    }
}

/**
 * Local builds get one fixed URL. International builds add a language path segment only for
 * Arabic.
 */
private static String getSiteBaseURLEXPAPP(Context context) {
    if (isInternationalMarket() == false) {
        return "https://daily.app-home.example/fa/";
    } else {
        String defLang = LangMngLib.getAppLang(context);
        // "SYS_DEF" means the app follows the device locale. So a device set to Arabic gives "ar"
        // and the URL ends in "ar/".
        if (defLang.equals("SYS_DEF")) {
            defLang = Locale.getDefault().getLanguage();
        }
        if (defLang.equals("ar")) {
            return "https://daily.intl-home.example/" + defLang + "/";
        } else {
            return "https://daily.intl-home.example/";
        }
    }
}

/**
 * Mirrors the expense variant with the accounting hosts. Only Arabic gets its own path; every
 * other language shares the root.
 */
private static String getSiteBaseURLACCAPP(Context context) {
    if (isInternationalMarket() == false) {
        return "https://mobile.app-home.example/";
    } else {
        String defLang = LangMngLib.getAppLang(context);
        if (defLang.equals("SYS_DEF")) {
            defLang = Locale.getDefault().getLanguage();
        }
        if (defLang.equals("ar")) {
            return "https://intl-home.example/" + defLang + "/";
        } else {
            return "https://intl-home.example/";
        }
    }

}
/////////////////////////////////////////////
public static boolean isAccountingApp(){
    // The flavor is a fixed literal, so these checks are constant: accounting and jalsadex are
    // true, expense, google, merchant, mainver, myket and demo are false.
    return "accountingJalsadex_flavor".toLowerCase().startsWith("accounting");
}
//////////////////////////////////////////////////
public static boolean isExpenseApp(){
// startsWith, unlike the contains checks below, needs the flavor string to begin with the word.
return "accountingJalsadex_flavor".toLowerCase().startsWith("expense");
}
/////////////////////////////////////////////
public static boolean isInternationalMarket(){
    // Both parts are false with the fixed flavor, so the international URLs are never chosen.
    return isGoogleFlavor()||isMerchantFlavor();
}
////////////////////////////
private static boolean isGoogleFlavor(){
    return "accountingJalsadex_flavor".toLowerCase().contains("google");
}
////////////////////////////////////
public static boolean isJalsadexFlavor(){
    return "accountingJalsadex_flavor".toLowerCase().contains("jalsadex");
}
/////////////////////////////////
public static boolean isMyPayMethod(){
    // True for this flavor, because the flavor contains "jalsadex".
    return isJalsadexFlavor()||isMerchantFlavor();
}
/////////////////////////////
public static boolean isMerchantFlavor(){
    return "accountingJalsadex_flavor".toLowerCase().contains("merchant");
}
//////////////////////////////
public static boolean isBazaarFlavor(){
    return "accountingJalsadex_flavor".toLowerCase().contains("mainver");
}
//////////////////////////////////////////////////
public static boolean isMyketFlavor(){
    return "accountingJalsadex_flavor".toLowerCase().contains("myket");
}
////////////////////////////////
public static boolean isDemoFlavor(){
    return "accountingJalsadex_flavor".toLowerCase().contains("demo");
}
}
