/*
 * Hosts the game's screens in rlContent and serves as their GameDelegate. Selecting a gender
 * registers a player with the server, and onPlayerChanged saves it and shows ResultFragment.
 * startQuiz builds a Tally from the player's level and shows GameFragment; onAnswerSubmitted
 * updates the tally until onQuizFinished levels up, keeps the best score, uploads it and returns
 * to ResultFragment. The player is kept as JSON in the "Player" preferences, while the round
 * travels through the instance state as Gson text. Ads and news are gated on the start count, and
 * sound effects on a resource flag.
 */
package de.torvivex.genderbattle;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import de.torvivex.ads.DefaultBannerConfig;
import de.torvivex.ads.enums.ErrorCode;
import de.torvivex.ads.interfaces.AdDelegate;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdLoadingView;
import de.torvivex.ads.interfaces.BannerConfig;
import de.torvivex.genderbattle.db.DBQuestion;
import de.torvivex.genderbattle.db.DatabaseHelper;
import de.torvivex.geschlechterduell2.R;
import de.torvivex.news.News;
import de.torvivex.rating.Rating;
import de.torvivex.utilslib.startcounter.StartCounter;

import java.util.Random;
import java.util.UUID;

public class MainActivity extends Activity implements AdDelegate, AdListener, GameDelegate, PlayerListener, LeadSoundPlayer, News.NewsListener {

    public static final String TAG = MainActivity.class.getName();

    private StartCounter startCounter;
    private News news;
    private AdManager adManager;
    private SoundManager audioPlayer;

    /**
     * Loaded from preferences; null until a player is registered or migrated.
     */
    private Player player;
    /**
     * The current round; null before startQuiz, and restored from the saved instance state.
     */
    private Tally quiz;

    private DatabaseHelper databaseHelper;

    /**
     * Parallel arrays: switchFragment picks one index for both, and with one entry each that index
     * is always 0.
     */
    private int[] enterAnimations = {R.anim.frag_in};//Random choice
    private int[] exitAnimations = {R.anim.frag_out};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Migrate the player saved by older versions
        migrateLegacyPrefs();

        adManager = new AdManager(this);
        startCounter = new StartCounter(this);
        news = new News();

        audioPlayer = new SoundManager(this);
        playIntroAudio(this);
        startMusic(this);

        // The migration above runs first, so a legacy player is found here.
        player = loadPlayer();
        //If our activity is restored we don't want to add another fragment
        if (savedInstanceState == null) {
            // No saved player opens StartFragment; a known player gets its theme and
            // ResultFragment.
            if (player == null) {
                switchFragment(new StartFragment(), StartFragment.TAG, false);
            } else {
                applyPlayerTheme(player);
                switchFragment(new ResultFragment(), ResultFragment.TAG, false);
            }

        } else {
            // The restored screens need the player's colours and a running round.
            if (player != null) applyPlayerTheme(player);
            // The fragment manager restores the fragments itself, so only the theme and the round
            // are rebuilt. A round that was null was saved as Gson's "null" and comes back null.
            quiz = new Gson().fromJson(savedInstanceState.getString("quiz"), Tally.class);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson turns the whole Tally into one string for the bundle; a null quiz becomes "null".
        outState.putString("quiz", new Gson().toJson(quiz));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // incStarts runs on every resume, not only on cold starts; shouldShowAds reads this count.
        startCounter.incStarts();
        loadInterstitial("result");
        showBanner();
        // News is requested on every resume; onNewsData shows any result as a dialog.
        news.getNewsData(this, AppConfig.MARKET, this);
        resumeMusic(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists level and points whenever the activity leaves the foreground.
        savePlayer(player);
        pauseMusic(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAudio(this);
    }

    /**
     * Colours the action bar with the gender's light colour and, from Lollipop on, the status bar
     * with its main colour. Without an action bar, nothing changes.
     */
    private void applyPlayerTheme(Player player) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            int primary = (player.getGender() == Gender.Male ? R.color.color_male : R.color.color_female);
            int primaryDark = (player.getGender() == Gender.Male ? R.color.color_male_light : R.color.color_female_light);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(primaryDark)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(primary));
            }
        }
    }

    /**
     * Converts the old per-field entries in the "Player" preferences into one JSON entry. The
     * stored gender index is read as an enum ordinal, so 0 is Male and 1 is Female. A missing
     * level or points value becomes -1, and a missing id becomes an empty string. The old keys,
     * Highscore included, are removed so the conversion happens only once. The method returns
     * whether a player was converted.
     */
    private boolean migrateLegacyPrefs() {
        boolean migrated = false;

        SharedPreferences prefs = getSharedPreferences("Player", MODE_PRIVATE);
        int genderIdx = prefs.getInt("Gender", -1);
        if (genderIdx >= 0) {
            int level = prefs.getInt("Level", -1);
            int points = prefs.getInt("Points", -1);
            String id = prefs.getString("UserID", "");

            prefs.edit().remove("Gender").remove("Level").remove("Points").remove("Highscore").remove("UserID").apply();

            Player player = new Player(Gender.values()[genderIdx], level, points, id);

            savePlayer(player);
            migrated = true;
        }
        return migrated;
    }

    private Player loadPlayer() {
        SharedPreferences prefs = getSharedPreferences("Player", MODE_PRIVATE);
        // Returns null when there is no JSON entry; otherwise the stored text is parsed by
        // Player.fromJson.
        return !prefs.contains("Player") ? null : Player.fromJson(prefs.getString("Player", ""));
    }

    private void savePlayer(Player player) {
        // A null player is ignored, so stored data is never overwritten before registration.
        if (player != null) {
            getSharedPreferences("Player", MODE_PRIVATE).edit().putString("Player", player.toJson()).apply();
        }
    }

    private void switchFragment(Fragment fragment, String tag, boolean backstack) {

        // Picks a random animation pair below the shorter array's length, replaces whatever sits
        // in rlContent and commits. Every caller here passes false, so screens replace each other
        // without a back stack.
        int anim = new Random().nextInt(Math.min(exitAnimations.length, enterAnimations.length));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ft.setCustomAnimations(enterAnimations[anim], exitAnimations[anim], enterAnimations[anim], exitAnimations[anim]);
        }
        if (backstack) {
            ft.addToBackStack(tag);
        }
        ft.replace(R.id.rlContent, fragment, tag);
        ft.commit();
    }

    @Override
    public void setActionBarOptions(boolean show) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(show);
            actionBar.setDisplayShowHomeEnabled(show);
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    /*
    * GameDelegate
    * */
    @Override
    public void onGenderSelected(Gender gender) {
        // A new player gets a random UUID string. It is saved only after the server accepts the
        // registration, through onPlayerChanged.
        registerPlayer(new Player(gender, UUID.randomUUID().toString()), this);
    }

    @Override
    public void startQuiz() {
        Log.i("Start", "Quiz");
        playBeginAudio(this);
        // Each start replaces any running round with a fresh Tally built from the player's level,
        // before GameFragment reads it.
        quiz = new Tally(getPlayer().getLevel());
        switchFragment(new GameFragment(), GameFragment.TAG, false);
    }

    @Override
    public Player getPlayer() {
        // Falls back to the stored preferences while the field is still null.
        if (player == null) player = loadPlayer();
        return player;
    }

    @Override
    public Tally getQuiz() {
        return quiz;
    }

    @Override
    public DBQuestion getNextQuestion() {
        // The question depends on the tally's step, which addStep changes on each correct answer.
        return getDatabaseHelper().getNewQuestion(getQuiz().getStep());
    }

    @Override
    public void loadLeaderboard(final ResultView resultView) {
        // Each request gets its own queue. Both callbacks call queue.stop() once a response or an
        // error has arrived.
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.start();

        // The URL takes the name from the player field, so a player must already be loaded.
        String url = getString(R.string.leaderboardUrl, player.getName());
        Log.i("Url", url);

        LeaderboardRequest req = new LeaderboardRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (resultView != null) {
                    // LeaderBoard.parse turns the body into the list; a null resultView simply
                    // discards the outcome.
                    resultView.showLeaderBoard(LeaderBoard.parse(response));
                }
                queue.stop();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultView != null) {
                    resultView.showError();
                }
                queue.stop();
            }
        });

        queue.add(req);
    }

    @Override
    public void onQuizFinished() {
        //Do we have a new level?
        if (quiz.getTotal() >= player.getPointsToNextLevel()) {
            player.levelUp();
        }
        // Points keep only the best round. Stored 5 and a total of 7 become 7 and are uploaded; a
        // total of 4 changes nothing and sends no request.
        if (quiz.getTotal() > player.getPoints()) {
            player.setPoints(quiz.getTotal());
            updateLeaderboard(player);
        }

        // Saved straight away rather than waiting for onPause.
        savePlayer(player);

        // The rating dialog and the interstitial are requested before ResultFragment replaces the
        // game screen; the interstitial is reloaded only if one was shown.
        showRatingIfNeeded();
        showInterstitial("result", true);

        switchFragment(new ResultFragment(), ResultFragment.TAG, false);

    }

    @Override
    public void onAnswerSubmitted(boolean correct) {
        // addStep runs only for correct answers, while increment counts every answer, including
        // GameFragment's time-outs.
        if (correct) {
            quiz.addStep();
            playRightAudio(this, getPlayer().getGender());
        } else {
            playWrongAudio(this, getPlayer().getGender());
        }
        quiz.increment();
    }

    private void showRatingIfNeeded() {
        Rating rating = new Rating(AppConfig.MARKET);
        // The prompt appears after every finished round until isRated reports true.
        if (!rating.isRated(this)) {
            DialogFactory.createRatingDialog(this, rating).show();
        }
    }

    /*
        * HTTP Calls
        * */

    private void updateLeaderboard(Player player) {
        // Sends the name, level and points formatted into the URL. The response is ignored, and
        // the queue is stopped on success or error.
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.start();
        String url = getString(R.string.updateLeaderboardUrl, player.getName(), player.getLevel(), player.getPoints());
        Log.i("Url", url);

        UpdateLeaderboardRequest req = new UpdateLeaderboardRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        });


        queue.add(req);
    }

    /**
     * On success the listener receives the new player. On error it gets onRegistrationError, which shows a
     * toast and leaves no player saved.
     */
    private void registerPlayer(final Player player, final PlayerListener listener) {

        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.start();
        String url = getString(R.string.registerUrl, player.getGender().getAbbreviation(), player.getName());
        Log.i("Url", url);

        RegisterRequest req = new RegisterRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) listener.onPlayerChanged(player);
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) listener.onRegistrationError();
                queue.stop();
            }
        });


        queue.add(req);
    }

    /**
     * All three request types are POST string requests that differ only in their log line; their
     * parameters are formatted into the URL by the callers.
     */
    public class RegisterRequest extends StringRequest {
        public RegisterRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, url, listener, errorListener);
            Log.i(TAG, "RegisterRequest : " + url);
        }
    }

    public class UpdateLeaderboardRequest extends StringRequest {
        public UpdateLeaderboardRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, url, listener, errorListener);
            Log.i(TAG, "UpdateLeaderBoardRequest : " + url);
        }
    }

    public class LeaderboardRequest extends StringRequest {
        public LeaderboardRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, url, listener, errorListener);
            Log.i(TAG, "LeaderBoardRequest : " + url);
        }
    }

    @Override
    public void onPlayerChanged(Player player) {
        // Keeps and saves the registered player, applies its colours and shows ResultFragment.
        this.player = player;
        savePlayer(player);

        applyPlayerTheme(player);

        switchFragment(new ResultFragment(), ResultFragment.TAG, false);
    }

    @Override
    public void onRegistrationError() {
        Toast.makeText(this, "Error Registration", Toast.LENGTH_LONG).show();
    }

    /*
    * Ads
    * */

    @Override
    public void loadInterstitial(String type) {
        adManager.loadInterstitial(this, type);
    }

    @Override
    public void showInterstitial(String type, boolean reload) {
        // Reloads only when an ad was shown and a reload was requested, so a loaded ad that was
        // not shown is kept.
        boolean shown = adManager.showInterstitial(this, type);
        if (shown && reload) loadInterstitial(type);
    }

    @Override
    public void showBanner() {
        adManager.showBanner(this);
    }

    @Override
    public BannerConfig config() {
        // Banners go into the rlAds container.
        return new DefaultBannerConfig(R.id.rlAds);
    }

    @Override
    public AdLoadingView loadingView() {
        return null;
    }

    @Override
    public boolean allowBanner() {
        return shouldShowAds();
    }

    @Override
    public boolean allowInterstitial() {
        return shouldShowAds();
    }

    private boolean shouldShowAds() {
        // Ads and news stay off until the start counter exceeds 1, so the first counted start
        // shows none.
        return (startCounter.starts() > 1);
    }

    @Override
    public void onError(ErrorCode code) {
        Log.e(TAG, "Error : " + code.toString());
    }

    @Override
    public boolean allowNews() {
        return shouldShowAds();
    }

    @Override
    public void onNewsData(final News.NewsData data) {
        // Each news result becomes a dialog whose positive button passes the data back to news.
        DialogFactory.createNewsDialog(this, data, news, this).show();
    }

    @Override
    public void onInternalID(News.InternalID id) {
    }

    @Override
    public void onError(News.NewsError error) {
        Log.e(TAG, "News Error : " + error.toString());
    }

    /*
    * Audio
    * */


    public void playRightAudio(Context context, Gender gender) {
        // Sound effects play only when the playAudio flag is true; the background music methods
        // below ignore that flag.
        if (getResources().getBoolean(R.bool.playAudio))
            audioPlayer.playRight(context, gender);
    }

    public void playWrongAudio(Context context, Gender gender) {
        if (getResources().getBoolean(R.bool.playAudio))
            audioPlayer.playWrong(context, gender);
    }

    @Override
    public void playLead(Context context, Gender gender) {
        if (getResources().getBoolean(R.bool.playAudio))
            audioPlayer.playLead(context, gender);
    }

    public void playIntroAudio(Context context) {
        if (getResources().getBoolean(R.bool.playAudio))
            audioPlayer.playIntro(context);
    }

    public void playBeginAudio(Context context) {
        if (getResources().getBoolean(R.bool.playAudio))
            audioPlayer.playBegin(context);
    }

    public void startMusic(Context context) {
        audioPlayer.startBackground(context);
    }

    public void resumeMusic(Context context) {
        audioPlayer.resumeBackground(context);
    }

    public void pauseMusic(Context context) {
        audioPlayer.pauseBackground(context);
    }

    public void releaseAudio(Context context) {
        audioPlayer.stopBackground(context);
    }

    /*
    * DB
    *
    * */

    private DatabaseHelper getDatabaseHelper() {
        // Created on first use with the configured database name, then reused.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this, getString(R.string.db_name));
        }
        return databaseHelper;
    }

}
