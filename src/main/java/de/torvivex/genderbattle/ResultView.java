package de.torvivex.genderbattle;

/**
 * Callback target that ResultFragment passes to GameDelegate.loadLeaderboard.
 */
public interface ResultView {

	/**
	 * Shows the leaderboard to the user.
	 * @param leaderBoard
	 */
	void showLeaderBoard(LeaderBoard leaderBoard);

	/**
	 * Shows an error message if no leaderboard data could be retrieved.
	 */
	void showError();
}
