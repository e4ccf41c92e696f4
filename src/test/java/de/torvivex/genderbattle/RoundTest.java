/*
 * Plays quiz rounds through MainActivity on the database the app copies to its database path, with
 * the main looper run by hand to move the timers. A round is ten questions with four shuffled
 * buttons, a 30-second timer per question and a pause of under 1.8 s before the next. The tests
 * check the counters of the quiz, the level and points saved at the end of a round, the rating
 * prompt after rounds, and which sounds the sound pool plays.
 */
package de.torvivex.genderbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

import de.torvivex.geschlechterduell2.R;

/** A quiz round through MainActivity on the bundled database, its end, the rating prompt and the sounds. */
public class RoundTest extends AppTest {
    /**
     * The answer buttons in layout order; the answers are shuffled over them, so buttons are found
     * by their text.
     */
    private static final int[] ANSWER_BUTTONS = {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4};

    /** The shown question's answers, answer1 (the right one) first, read from the copied database. */
    private static String[] answers(MainActivity activity) {
        // The question is found by its shown text, so question texts must be unique; answer1 is
        // the right answer, and answer2 serves as the wrong one.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("quiz.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT answer1, answer2, answer3, answer4 FROM quizcontent WHERE question = ?",
                     new String[]{text(activity, R.id.tvQuestion)})) {
            assertTrue(cursor.moveToFirst());
            return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)};
        }
    }

    private static Button button(MainActivity activity, String answer) {
        for (int id : ANSWER_BUTTONS) {
            Button button = activity.findViewById(id);
            if (button.getText().toString().equals(answer)) return button;
        }
        throw new AssertionError("no button shows " + answer);
    }

    /** Clicks the right or a wrong answer and waits for the next question. */
    private static void answer(MainActivity activity, boolean right) {
        button(activity, answers(activity)[right ? 0 : 1]).performClick();
        // 1800 ms is long enough for the next question to appear after an answer.
        idle(1800);
    }

    private static void startRound(MainActivity activity) {
        activity.findViewById(R.id.btnStartQuiz).performClick();
        idle(1000);
    }

    /**
     * Answers the first rightAnswers questions right and the rest wrong; the last idle lets the
     * round's end screen appear.
     */
    private static void playRound(MainActivity activity, int rightAnswers) {
        startRound(activity);
        for (int i = 0; i < 10; i++) {
            answer(activity, i < rightAnswers);
        }
        idle(1000);
    }

    @Test
    public void roundAsksTenQuestions() {
        savePlayer(new Player(Gender.Male, "p1"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        startRound(activity);

        assertEquals("Question 1 of 10", activity.getTitle().toString());
        HashSet<String> shown = new HashSet<>();
        for (int id : ANSWER_BUTTONS) shown.add(((Button) activity.findViewById(id)).getText().toString());
        // The four buttons must show exactly the four answers of the question, in any order.
        assertEquals(new HashSet<>(Arrays.asList(answers(activity))), shown);

        Button right = button(activity, answers(activity)[0]);
        right.performClick();
        // getTotal counts right answers and rises at the click, before the next question appears;
        // the button turns to the correct background.
        assertEquals(1, activity.getQuiz().getTotal());
        assertEquals(R.drawable.correct_background, shadowOf(right.getBackground()).getCreatedFromResId());
        idle(1800);
        assertEquals("Question 2 of 10", activity.getTitle().toString());

        answer(activity, false);
        // A wrong answer leaves the total at 1, but getCount, the number of questions done, goes
        // to 2.
        assertEquals(1, activity.getQuiz().getTotal());
        assertEquals(2, activity.getQuiz().getCount());

        // The time left is kept over pause and resume.
        idle(10000);
        controller.pause().resume();
        idle(100);
        // 10 s of the 30 had passed before the pause, and the display still shows 30 - 10 = 20
        // after the resume.
        assertEquals("20", text(activity, R.id.tvTimeValue));

        idle(21000);
        // The remaining 20 s run out within these 21 s: the timeout ends question 3 without a
        // point, so the count is 3, the total stays 1, and question 4 is shown.
        assertEquals(3, activity.getQuiz().getCount());
        assertEquals(1, activity.getQuiz().getTotal());
        assertEquals("Question 4 of 10", activity.getTitle().toString());

        // An answer in the last second counts once and doesn't time out as well.
        idle(29000);
        // After 29 s only 1 s is left; the answer's 1800 ms idle passes the old deadline, yet the
        // count rises by one only, to 4.
        answer(activity, true);
        assertEquals(4, activity.getQuiz().getCount());
        assertEquals("Question 5 of 10", activity.getTitle().toString());

        // Paused right after an answer, the next question waits for the resume.
        button(activity, answers(activity)[0]).performClick();
        // Pausing right after the click: even 40 s later the answer is counted, but no next
        // question comes until the resume, which then starts with the full 30 and enabled buttons.
        controller.pause();
        idle(40000);
        assertEquals(5, activity.getQuiz().getCount());
        controller.resume();
        idle(100);
        assertEquals("Question 6 of 10", activity.getTitle().toString());
        assertEquals("30", text(activity, R.id.tvTimeValue));
        assertTrue(activity.findViewById(R.id.btnAnswer1).isEnabled());

        // The round goes on after the screen is recreated, e.g. on rotation.
        activity = controller.recreate().get();
        // After recreation, count 5 and total 3 survive: right, wrong, timeout, right, right.
        idle(1000);
        assertEquals(5, activity.getQuiz().getCount());
        assertEquals(3, activity.getQuiz().getTotal());
        assertEquals("Question 6 of 10", activity.getTitle().toString());

        // Five more right answers bring the total to 3 + 5 = 8, shown as the points on the result
        // screen, where the start button is back.
        for (int i = 5; i < 10; i++) answer(activity, true);
        idle(1000);
        assertNotNull(activity.findViewById(R.id.btnStartQuiz));
        assertEquals("8 POINTS", text(activity, R.id.tvPoints));
    }

    @Test
    public void roundEndLevelsUpAndKeepsBestPoints() throws Exception {
        // The player is registered on the server first, so the update sent at the end of a round
        // can find it.
        send("/register?gender=m&name=p1");
        savePlayer(new Player(Gender.Male, "p1"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        playRound(activity, 4);
        // With 4 right answers, the level stays 1 and the 4 points are saved.
        assertEquals(1, savedPlayer().getLevel());
        assertEquals(4, savedPlayer().getPoints());
        assertEquals("YOU DIDN'T DO IT", text(activity, R.id.tvStatusMessage));

        playRound(activity, 5);
        // 5 right answers raise the level to 2.
        assertEquals(2, savedPlayer().getLevel());
        assertEquals(5, savedPlayer().getPoints());
        // The upload to the server runs in the background, so the test polls the leaderboard until
        // it answers with the expected start for p1.
        waitFor(() -> {
            try {
                return send("/leaderboard?name=p1").startsWith("0;m;5.0;1;");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        playRound(activity, 1);
        // A worse round keeps the level and the best points, 5, instead of the new 1.
        assertEquals(2, savedPlayer().getLevel());
        assertEquals(5, savedPlayer().getPoints());
        assertEquals("YOU DIDN'T DO IT", text(activity, R.id.tvStatusMessage));
    }

    private static AlertDialog ratingDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratingPromptAfterRound() {
        savePlayer(new Player(Gender.Female, "p2"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        playRound(activity, 0);
        // The neutral button only puts the prompt off: it shows again after the next round.
        ratingDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(100);
        ShadowAlertDialog.reset();

        playRound(activity, 0);
        // The positive button opens the app's market page, and after that the prompt no longer
        // appears.
        ratingDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        ShadowAlertDialog.reset();

        playRound(activity, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The rating state lives in shared preferences named after the Rating class; clearing them
        // makes the prompt appear again.
        activity.getSharedPreferences(de.torvivex.rating.Rating.class.getName(), Context.MODE_PRIVATE).edit().clear().commit();
        playRound(activity, 0);
        // The negative button opens nothing and also stops the prompt for later rounds.
        ratingDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.reset();
        playRound(activity, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void soundsAndBackgroundMusic() {
        savePlayer(new Player(Gender.Female, "p3"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Private fields are read by reflection, so the field names audioPlayer and
        // backgroundMusic must stay as they are.
        SoundManager sounds = ReflectionHelpers.getField(activity, "audioPlayer");
        ShadowSoundPool pool = soundPool(activity);
        ShadowMediaPlayer music = shadowOf((MediaPlayer) ReflectionHelpers.getField(sounds, "backgroundMusic"));
        // The intro plays once the pool reports it loaded, and the music is already playing after
        // start.
        assertLoadsAndPlays(pool, R.raw.intro);
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());

        startRound(activity);
        assertLoadsAndPlays(pool, R.raw.begin);
        answer(activity, true);
        // The right and wrong sounds follow the saved player's gender, here the female set.
        assertLoadsAndPlays(pool, R.raw.right_female);
        answer(activity, false);
        assertLoadsAndPlays(pool, R.raw.wrong_female);

        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
        // Destroying the activity releases the music player, which leaves it in the END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, music.getState());
    }
}
