/*
 * Stand-in for androidx.viewbinding's ViewBindings, which no registry here serves: only the member
 * that the app's bindings call.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public class ViewBindings {

	/**
	 * The first view with id below rootView, looking through its children depth first; rootView
	 * itself is not matched. Null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findChildViewById(View rootView, int id) {
		if (!(rootView instanceof ViewGroup))
			return null;
		ViewGroup group = (ViewGroup) rootView;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getId() == id)
				return (T) child;
			T found = findChildViewById(child, id);
			if (found != null)
				return found;
		}
		return null;
	}
}
