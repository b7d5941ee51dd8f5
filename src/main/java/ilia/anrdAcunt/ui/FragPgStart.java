/*
 * Inflates the start page without attaching it, leaving that to the fragment manager, and hands a
 * tap on the base version button to MainActHlp with this fragment.
 */
package ilia.anrdAcunt.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The start page.
 */
public class FragPgStart extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_pg_start, container, false);
		root.findViewById(R.id.btnBuyBaseVer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActHlp.showBaseVerBuyAct(FragPgStart.this);
			}
		});
		return root;
	}
}
