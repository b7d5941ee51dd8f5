/*
 * Stand-in for androidx.viewbinding's ViewBinding, which no registry here serves: only the member
 * that the app's bindings call.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
	View getRoot();
}
