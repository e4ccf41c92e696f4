/*
 * Runs the screen for one quiz round: a question, four shuffled answer buttons, a per-question
 * countdown, the level and the points. Each answer or time-out goes to
 * GameDelegate.onAnswerSubmitted. After the reveal animations, refreshQuiz draws the next question
 * or hands over to onQuizFinished once the tally is full. The remaining countdown time is written
 * to the activity's preferences on pause and read back on resume. Delayed animation tasks run on
 * uiHandler and are dropped in onPause.
 */
package de.torvivex.genderbattle;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.torvivex.genderbattle.db.DBQuestion;
import de.torvivex.geschlechterduell2.R;

import java.util.Random;

public class GameFragment extends Fragment {

    public static final String TAG = GameFragment.class.getName();

    /**
     * The hosting activity, set in onAttach and cleared in onDetach; it stays null when the host
     * does not implement GameDelegate.
     */
    private GameDelegate gameDelegate;

    private TextView pointsValue;
    private TextView pointsLabel;

    private TextView levelValue;
    private TextView levelLabel;

    private TextView timeValue;
    private TextView timeLabel;

    private TextView questionView;
    /**
     * Four answer buttons. shuffle reorders this same array for each question, so index 0 is
     * whichever button holds the correct answer.
     */
    private Button[] answerButtons;

    /**
     * Null while no countdown runs; cancelTimer and startTimer keep at most one alive.
     */
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left at the last tick, or 0 after a time-out; saveTimer writes it on pause.
     */
    private long remainingMillis;

    /**
     * Runs the delayed transition tasks on the thread that created the fragment; onPause removes
     * all of them.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Scales every answer button and then the question down to zero. Button i starts i sixths of
     * the duration late, so the fourth button starts halfway through.
     */
    private Runnable showAnswersTask = new Runnable() {
        @Override
        public void run() {
            //Hide the answers

            for (int i = 0; i < answerButtons.length; i++) {
                Button answerButton = answerButtons[i];
                animateScale(answerButton,
                        getResources().getInteger(R.integer.anim_duration),
                        (getResources().getInteger(R.integer.anim_duration) * i / 6),
                        1.0f,
                        .0f);
            }
                //Hide the question
                animateScale(questionView,
                        getResources().getInteger(R.integer.anim_duration),
                        getResources().getInteger(R.integer.anim_duration) / 3,
                        1.0f,
                        .0f);

        }
    };

    /**
     * Puts the gender background back on each button, which removes the correct-answer mark. It
     * scales the buttons and the question back up, then calls refreshQuiz to load the next
     * question or end the round.
     */
    private Runnable showQuestionTask = new Runnable() {
        @Override
        public void run() {


            int drawable = gameDelegate.getPlayer().getGender() == Gender.Male ? R.drawable.male_background : R.drawable.female_background;

            for (int i = 0; i < answerButtons.length; i++) {

                Button answerButton = answerButtons[i];
                answerButton.setBackgroundResource(drawable);

                animateScale(answerButton,
                        getResources().getInteger(R.integer.anim_duration),
                        (getResources().getInteger(R.integer.anim_duration) * i / 6),
                        .0f,
                        1.0f);
            }
                //Show the question
                animateScale(questionView,
                        getResources().getInteger(R.integer.anim_duration),
                        getResources().getInteger(R.integer.anim_duration) / 3,
                        .0f,
                        1.0f);
            // The texts change while the views are still scaled to zero, so the old question never
            // shows at full size again.
            refreshQuiz();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without GameDelegate is only logged, and gameDelegate stays null.
        try {
            gameDelegate = (GameDelegate) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "Activity must implement GameDelegate");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment no longer reaches an activity it has left.
        gameDelegate = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // quiz is null before any round, so the title falls back to the app name; otherwise count
        // 3 shows question 4 of a fixed 10.
        Tally quiz = gameDelegate.getQuiz();
        if (quiz != null) {
            gameDelegate.setTitle(getString(R.string.current_question, quiz.getCount() + 1, 10));
        } else {
            gameDelegate.setTitle(getString(R.string.app_name));
        }
        // The game screen hides the home and up buttons.
        gameDelegate.setActionBarOptions(false);

        // Resumes with the time saved in onPause(), or 30500 ms if none was saved.
        startTimer(loadTimer(),1000);
        // A question answered before onPause() dropped the delayed tasks: its next question is shown now.
        if (!answerButtons[0].isEnabled()) showQuestionTask.run();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // A new fragment drops time left by an earlier one, so onResume() starts from the default.
        clearTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the last ticked time, stops the countdown so onFinish cannot fire in the
        // background, and drops pending transition tasks, which onResume replays.
        saveTimer();
        cancelTimer();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.frag_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        levelLabel = (TextView) view.findViewById(R.id.tvLevel);
        pointsLabel = (TextView) view.findViewById(R.id.tvPoints);
        timeLabel = (TextView) view.findViewById(R.id.tvTime);

        levelValue = (TextView) view.findViewById(R.id.tvLevelValue);
        pointsValue = (TextView) view.findViewById(R.id.tvPointsValue);
        timeValue = (TextView) view.findViewById(R.id.tvTimeValue);
        answerButtons = new Button[]{
                (Button) view.findViewById(R.id.btnAnswer1),
                (Button) view.findViewById(R.id.btnAnswer2),
                (Button) view.findViewById(R.id.btnAnswer3),
                (Button) view.findViewById(R.id.btnAnswer4)};
        questionView = (TextView) view.findViewById(R.id.tvQuestion);

        // Long questions can scroll inside the text view.
        questionView.setMovementMethod(new ScrollingMovementMethod());
        // refreshQuiz starts the first question and its countdown here; onResume then restarts
        // that countdown from the saved or default time.
        updateBackground();
        refreshQuiz();
    }

    /**
     * Picks the male or female background from the player's gender and applies it to the labels,
     * the values and the answer buttons.
     */
    private void updateBackground() {
        int drawable = gameDelegate.getPlayer().getGender() == Gender.Male ? R.drawable.male_background : R.drawable.female_background;

        pointsLabel.setBackgroundResource(drawable);
        levelLabel.setBackgroundResource(drawable);
        timeLabel.setBackgroundResource(drawable);

        pointsValue.setBackgroundResource(drawable);
        levelValue.setBackgroundResource(drawable);
        timeValue.setBackgroundResource(drawable);

        for (Button answer : answerButtons) {
            answer.setBackgroundResource(drawable);
        }
    }

    private void refreshQuiz() {

        // The round ends once the tally reports full; the delegate then switches screens, so no
        // further question is drawn.
        if (gameDelegate.getQuiz().isFull()) {
            gameDelegate.onQuizFinished();
        } else {
            Player player = gameDelegate.getPlayer();

            levelValue.setText(String.valueOf(player.getLevel()));
            Tally quiz = gameDelegate.getQuiz();
            pointsValue.setText(String.valueOf(quiz.getTotal()));

            // Each call draws a fresh question from the delegate, and showQuestion restarts the
            // countdown at 30500 ms.
            showQuestion(gameDelegate.getNextQuestion());
            gameDelegate.setTitle(getString(R.string.current_question, quiz.getCount() + 1, 10));
        }
    }

    private void showQuestion(DBQuestion question) {
        //Shuffle the button's order
        final Button[] shuffled = shuffle(answerButtons);

        // One listener serves all four buttons and decides correctness by identity with the button
        // in slot 0.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //shuffled[0] is always the correct answer!
                boolean correct = (v == shuffled[0]);
                gameDelegate.onAnswerSubmitted(correct);
                // The answer ends this question's countdown, so it can't also time out.
                cancelTimer();
                // Disabling every button stops a second tap from submitting again before the next
                // question. onResume reads this disabled state to tell that a transition was cut
                // short.
                for (int i = 0; i < answerButtons.length; i++) {
                    Button answerButton = answerButtons[i];
                    answerButton.setOnClickListener(null);
                    answerButton.setEnabled(false);
                    answerButton.setClickable(false);

                }
                // Marks the right button and schedules the hide and show transitions.
                animateAnswer(shuffled[0]);
            }
        };

        // Answer i goes to shuffled button i, so answer 0 lands on the button shuffle put first;
        // the question must supply at least four answers.
        for (int i = 0; i < shuffled.length; i++) {
            Button answer = shuffled[i];
            answer.setText(question.answers()[i]);
            answer.setOnClickListener(onClickListener);
            answer.setClickable(true);
            answer.setEnabled(true);
        }
        questionView.setText(question.question());
        // At 30500 ms, the first tick, which arrives just under 30500, still shows 30.
        startTimer(30500L,1000);
    }

    /**
     * Scales the view on both axes together from one factor to another, after delay ms and over
     * duration ms; the property names resolve to setScaleX and setScaleY.
     */
    private void animateScale(View target, int duration, int delay, float from, float to) {

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "ScaleX", from, to);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "ScaleY", from, to);
        AnimatorSet hideTask = new AnimatorSet();
        hideTask.playTogether(scaleX, scaleY);
        hideTask.setDuration(duration);
        hideTask.setStartDelay(delay);
        hideTask.start();

    }

    /**
     * Hiding starts 1.5 durations after the tap. The last button's hide starts half a duration
     * later and ends at 3 durations, exactly when showQuestionTask runs.
     */
    private void animateAnswer(final Button correctButton) {
        markCorrect(correctButton);

        uiHandler.postDelayed(showAnswersTask, (long) (getResources().getInteger(R.integer.anim_duration) * 1.5f));
        uiHandler.postDelayed(showQuestionTask, (long) (getResources().getInteger(R.integer.anim_duration) * 1.5f * 2));
    }

    /**
     * Replaces the gender background; showQuestionTask puts it back.
     */
    private void markCorrect(View answer) {
        answer.setBackgroundResource(R.drawable.correct_background);
    }

    /**
     * Fisher–Yates shuffle done in place. For i from the end down to 1, item i is swapped with a
     * random index from 0 to i, so four items take three swaps. The same array is returned.
     */
    private <T> T[] shuffle(T[] items) {
        Random rnd = new Random();
        for (int i = items.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            T a = items[index];
            items[index] = items[i];
            items[i] = a;
        }
        return items;
    }

    private void cancelTimer() {
        // Does nothing when no countdown is running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startTimer(final long millis, final int interval) {

        // Zero means no time is left, so no countdown is started.
        if (millis != 0) {

            // Replaces any running countdown so that only one can fire onFinish.
            cancelTimer();

            countDownTimer = new CountDownTimer(millis, interval) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // Shows whole intervals left, truncated: 15400 ms with a 1000 ms interval
                    // shows 15.
                    timeValue.setText(String.valueOf((int) (millisUntilFinished / interval)));


                    // Red stays at 255 while green and blue fall with the fraction of time
                    // remaining, so the text fades from white to red. Halfway through 30500 ms,
                    // 255 * 15250 / 30500 gives 127.
                    timeValue.setTextColor(Color.argb(255, 255, (int) (255 * millisUntilFinished / millis), (int) (255 * millisUntilFinished / millis)));


                    remainingMillis = millisUntilFinished;

                }

                @Override
                public void onFinish() {
                    // A time-out counts as a wrong answer and goes straight to the next question,
                    // skipping the reveal animations.
                    remainingMillis = 0;
                    timeValue.setText(String.valueOf(0));
                    gameDelegate.onAnswerSubmitted(false);

                    refreshQuiz();

                }
            }.start();
        }
    }

    /**
     * Stores remainingMillis under "millis" in this activity's own preferences so that onResume
     * can continue the countdown.
     */
    private void saveTimer() {
        getActivity().getPreferences(Activity.MODE_PRIVATE).edit().putLong("millis", remainingMillis).apply();
    }

    private long loadTimer() {
        // Defaults to the full 30500 ms when nothing was saved.
        return getActivity().getPreferences(Activity.MODE_PRIVATE).getLong("millis", 30500L);
    }


    private void clearTimer() {
        getActivity().getPreferences(Activity.MODE_PRIVATE).edit().remove("millis").apply();
    }

}
