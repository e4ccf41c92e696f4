/*
 * Shows the player's points and level progress, the outcome of a round when one is present, and
 * the male-versus-female leaderboard. The host activity supplies the player, the round and
 * leaderboard loading through GameDelegate, and the lead sound through LeadSoundPlayer. Both are
 * set in onAttach and cleared in onDetach. onViewCreated binds the views and fills in the player
 * text, then onResume requests the leaderboard, whose answer arrives at showLeaderBoard or
 * showError.
 */
package de.torvivex.genderbattle;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.torvivex.geschlechterduell2.R;

public class ResultFragment extends Fragment implements ResultView {
	public static final String TAG = ResultFragment.class.getName();
	private GameDelegate delegate;
	/**
	 * Index 0 holds the male view and index 1 the female one, matching how showLeaderBoard indexes
	 * by Gender ordinal.
	 */
	private TextView[] averageViews;
	private TextView[] countViews;
	private TextView leadingView;

	private ProgressBar progressBar;
	private LeadSoundPlayer soundManager;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// GameDelegate is cast first, so if only the LeadSoundPlayer cast fails, delegate
			// stays set while soundManager stays null. Either failure is only logged.
			delegate = (GameDelegate) activity;
			soundManager = (LeadSoundPlayer) activity;
		} catch (ClassCastException e) {
			Log.e(TAG, "Activity must implement GameDelegate and LeadSoundPlayer");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		delegate = null;
		soundManager = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		delegate.setTitle(getString(R.string.app_name));
		delegate.setActionBarOptions(false);
		// The result comes back through showLeaderBoard or showError, which need the views bound
		// in onViewCreated.
		delegate.loadLeaderboard(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.frag_result, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Player player = delegate.getPlayer();
		Tally quiz = delegate.getQuiz();
		
		Button button = (Button) view.findViewById(R.id.btnStartQuiz);
		TextView tvPointsNeeded = (TextView) view
		.findViewById(R.id.tvPointsNeeded);
		TextView tvStatusMessage = (TextView) view.findViewById(R.id.tvStatusMessage);
		TextView tvPoints = (TextView) view.findViewById(R.id.tvPoints);
		countViews = new TextView[] {
				(TextView) view.findViewById(R.id.tvMaleCount),
				(TextView) view.findViewById(R.id.tvFemaleCount) };
		;
		averageViews = new TextView[] {
				(TextView) view.findViewById(R.id.tvMaleAvg),
				(TextView) view.findViewById(R.id.tvFemaleAvg) };
		leadingView = (TextView) view.findViewById(R.id.tvLeading);
		
		progressBar = (ProgressBar) view.findViewById(R.id.pbProgress);
		// The start button and the status message share this gender-specific background.
		int background = (player.getGender() == Gender.Male) ? R.drawable.male_background
				: R.drawable.female_background;
		//Ergebnis-Ansicht und info zur Punktzahl
		String pointsMessage = getString(R.string.points_long, player.getPoints()).toUpperCase();
		String levelMessage = getString(R.string.level2, player.getLevel()).toUpperCase();
		
		if(player.isMaxLevel()){
			tvPointsNeeded.setText(getString(R.string.max_level_already).toUpperCase());
		}else{
			tvPointsNeeded.setText(getString(R.string.points_nextlevel,player.getPointsToNextLevel(),player.getLevel()).toUpperCase());
		}
		// With a round present, its total and a pass or fail message are shown; without one, the
		// player's stored points and level are shown.
		if(quiz != null){
			tvPoints.setText(getString(R.string.points2, quiz.getTotal()).toUpperCase());
			// The round counts as passed only when its total strictly exceeds the threshold; at
			// level 3 that is LEVEL_THRESHOLDS[1] = 10, so a total of 10 fails. Level 1 reads
			// LEVEL_THRESHOLDS[0], which a round that left the player there never exceeds.
			boolean didit = (quiz.getTotal() > Player.LEVEL_THRESHOLDS[Math.max(player.getLevel()-2, 0)]);
			tvStatusMessage.setText(getString((!didit) ? R.string.youdidntdoit : R.string.youdidit).toUpperCase());
			
		}else{
			tvPoints.setText(pointsMessage);
			tvStatusMessage.setText(levelMessage);
		}
		
		
		
		
		button.setBackgroundResource(background);
		tvStatusMessage.setBackgroundResource(background);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click hands control back to the host to start a new quiz.
				delegate.startQuiz();
			}
		});
	}

	@Override
	public void showLeaderBoard(LeaderBoard leaderBoard) {
		// Fills each gender's count and average from the leaderboard entry at that gender's
		// ordinal position.
		for (Gender g : Gender.values()) {
			countViews[g.ordinal()].setText(String.valueOf(leaderBoard
					.getCount(g.ordinal())));
			averageViews[g.ordinal()].setText(String.valueOf(leaderBoard
					.getAverage(g.ordinal())));
		}
		Gender gender;
		// The comparison is strictly greater, so equal averages name females as leading.
		if (leaderBoard.getAverage(Gender.Male.ordinal()) > leaderBoard
				.getAverage(Gender.Female.ordinal())) {
			gender = Gender.Male;
		} else {
			gender = Gender.Female;
		}
		soundManager.playLead(getActivity(), gender);
		// Shows a smiley when the player's own gender leads and a frown otherwise.
		String symbole = (gender == delegate.getPlayer().getGender()) ? ":)"
				: ":(";
		int text = (gender == Gender.Male) ? R.string.male_plural
				: R.string.female_plural;
		leadingView.setText(getString(R.string.gender_leading, getString(text), symbole)
				.toUpperCase());
		float malePoints = leaderBoard.getAverage(Gender.Male.ordinal());
		float femalePoints = leaderBoard.getAverage(Gender.Female.ordinal());
		// The bar's max and secondary progress are the summed averages and its primary progress is
		// the male average, all truncated. For example, averages of 3.6 and 4.7 give max 8,
		// progress 3 and secondary 8, so the male share fills first and the rest shows as
		// secondary.
		progressBar.setMax((int) (malePoints + femalePoints));
		progressBar.setProgress((int) malePoints);
		progressBar.setSecondaryProgress((int) (malePoints + femalePoints));
	}

	@Override
	public void showError() {
		// Only the count and average views change; the leading text and the bar keep whatever they
		// showed before.
		for (Gender g : Gender.values()) {
			countViews[g.ordinal()].setText("Error");
			averageViews[g.ordinal()].setText("Error");
		}
	}

}
