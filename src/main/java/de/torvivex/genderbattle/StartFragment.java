package de.torvivex.genderbattle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import de.torvivex.geschlechterduell2.R;

/**
 * Lets the player pick a gender; the host context must implement GameDelegate.
 */
public class StartFragment extends android.support.v4.b.l {

	public static final String TAG = StartFragment.class.getName();
	
	private GameDelegate delegate;

	@Override
	public void a(Context activity) {
		super.a(activity);
		try {
			delegate = (GameDelegate) activity;
		} catch (ClassCastException e) {
			Log.e(TAG, "Activity must implement ActivityDelegate");
		}
	}

	@Override
	public void b() {
		super.b();
		delegate = null;
	}
	
	@Override
	public void o() {
		super.o();
		delegate.setTitle(a(R.string.app_name));
		delegate.setActionBarOptions(false);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.a(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.frag_start, container, false);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		final ImageButton btnFemale = (ImageButton) view.findViewById(R.id.btnGenderFemale);
		final ImageButton btnMale = (ImageButton) view.findViewById(R.id.btnGenderMale);
		// One listener serves both buttons. It compares view identity, so any view other than
		// btnMale reports Female.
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
