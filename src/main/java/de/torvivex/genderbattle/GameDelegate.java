/*
 * Callbacks a game screen uses to reach its host. GameFragment casts the activity it attaches to
 * into this type, and MainActivity implements it.
 */
package de.torvivex.genderbattle;

import de.torvivex.genderbattle.db.DBQuestion;

public interface GameDelegate {

    void startQuiz();

    void setActionBarOptions(boolean show);

    Player getPlayer();

    Tally getQuiz();

    void loadLeaderboard(ResultView resultView);

    void onQuizFinished();

    void onGenderSelected(Gender gender);

    void onAnswerSubmitted(boolean correct);

    DBQuestion getNextQuestion();

    void setTitle(CharSequence title);

}
