/*
 * Lets the player pick a gender from two image buttons and reports the choice to the host activity
 * through GameDelegate. The delegate is set in onAttach and cleared in onDetach. It is used in
 * onResume to set the title and action bar, and on each click.
 */
package de.torvivex.genderbattle;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import de.torvivex.geschlechterduell2.R;

public class StartFragment extends Fragment {

	public static final String TAG = StartFragment.class.getName();
	
	private GameDelegate delegate;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			delegate = (GameDelegate) activity;
		} catch (ClassCastException e) {
			// A failed cast is only logged, which leaves delegate null.
			Log.e(TAG, "Activity must implement GameDelegate");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		delegate = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		delegate.setTitle(getString(R.string.app_name));
		delegate.setActionBarOptions(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.frag_start, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final ImageButton btnFemale = (ImageButton) view.findViewById(R.id.btnGenderFemale);
		final ImageButton btnMale = (ImageButton) view.findViewById(R.id.btnGenderMale);
		// One listener serves both buttons. It tests identity against btnMale, so any other view,
		// btnFemale included, reports Female.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onGenderSelected(v == btnMale ? Gender.Male
						: Gender.Female);
			}
		};
		
		btnMale.setOnClickListener(click);
		btnFemale.setOnClickListener(click);
	}

}
