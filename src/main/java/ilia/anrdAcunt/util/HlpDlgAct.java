package ilia.anrdAcunt.util;

import android.app.Activity;
import android.widget.TextView;

import ilia.anrdAcunt.ui.R;

/**
 * Base of the app's screens. Each layout carries its own title line, txtTitle.
 */
public class HlpDlgAct extends Activity {

	/**
	 * Shows the activity's title in the layout's txtTitle. Call it after setContentView and setTitle.
	 */
	protected void loadTitle() {
		((TextView) findViewById(R.id.txtTitle)).setText(getTitle());
	}
}
