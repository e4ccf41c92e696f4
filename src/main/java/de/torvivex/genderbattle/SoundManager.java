package de.torvivex.genderbattle;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import de.torvivex.geschlechterduell2.R;

import java.util.Random;

/**
 * The class Soundmanager implements the SoundPool.OnLoadCompleteListener and
 * the LeadSoundPlayer interface.
 * 
 * This class implements all function for the integrated sound effect.
 * 
 */
public class SoundManager implements SoundPool.OnLoadCompleteListener, LeadSoundPlayer {
	private SoundPool soundPool;

	private Random random;

	private AudioManager audioManager;

	private MediaPlayer backgroundMusic;

	/**
	 * Constructor of the SoundManager class.
	 * 
	 * This function implements and initialise all needed sound player elements.
	 * 
	 * 
	 * @param context
	 *            The context of the application.
	 */
	public SoundManager(Context context) {
		super();
		this.audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		this.random = new Random();
		// Allows up to 32 simultaneous streams on the music stream. The last argument is the
		// sample-rate conversion quality.
		this.soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
		// Loading is asynchronous, so playback is triggered from onLoadComplete rather than right
		// after load.
		soundPool.setOnLoadCompleteListener(this);
	}

	/**
	 * Function playRandom is a source for all sound effect. It picks a random
	 * name from the given array and loads that raw resource; playback starts
	 * once loading is complete.
	 * 
	 * @param context
	 *            The context of the application.
	 * @param stringArray
	 *            an array of strings.
	 */
	private void playRandom(Context context, String[] stringArray) {
		// The chosen name must match a raw resource in this package. getIdentifier returns 0 when
		// none matches.
		int resource = context.getResources().getIdentifier(
				stringArray[random.nextInt(stringArray.length)],
				"raw", context.getPackageName());
		Log.e("Play Sound", stringArray[random.nextInt(stringArray.length)]
				+ "/" + resource);
		// Each call loads a fresh sample. That sample then plays once when its load completes.
		soundPool.load(context, resource, 1);
	}

	/**
	 * Function playRight plays a random integrated sound after a right answer.
	 * 
	 * @param context
	 *            The context of the application.
	 * @param gender
	 *            The current gender of the player.
	 */
	public void playRight(Context context, Gender gender) {
		String[] stringArray = (gender == Gender.Male) ? context.getResources()
				.getStringArray(R.array.right_male) : context.getResources()
				.getStringArray(R.array.right_female);
		playRandom(context, stringArray);
	}

	/**
	 * Function playWrong plays a random integrated sound after a wrong answer.
	 * 
	 * @param context
	 *            The context of the application.
	 * @param gender
	 *            The current gender of the player.
	 */
	public void playWrong(Context context, Gender gender) {
		String[] stringArray = (gender == Gender.Male) ? context.getResources()
				.getStringArray(R.array.wrong_male) : context.getResources()
				.getStringArray(R.array.wrong_female);
		playRandom(context, stringArray);
	}

	/**
	 * Function playLead plays a random integrated sound according to the leading gender.
	 * 
	 * @param context
	 *            The context of the application.
	 * @param gender
	 *            The current gender of the player.
	 */
	@Override
	public void playLead(Context context, Gender gender) {
		String[] stringArray = (gender == Gender.Male) ? context.getResources()
				.getStringArray(R.array.lead_male) : context.getResources()
				.getStringArray(R.array.lead_female);
		playRandom(context, stringArray);
	}

	/**
	 * Function playIntro plays a random integrated intro sound.
	 * 
	 * @param context
	 *            The context of the application (the current process).
	 * 
	 */
	public void playIntro(Context context) {
		String[] stringArray = context.getResources().getStringArray(
				R.array.intro);
		playRandom(context, stringArray);
	}

	/**
	 * Function playBegin plays a random integrated sound for begin the actual game.
	 * 
	 * @param context
	 *            The context of the application.
	 * 
	 */
	public void playBegin(Context context) {
		String[] stringArray = context.getResources().getStringArray(
				R.array.begin);
		playRandom(context, stringArray);
	}

	
	/**
	 * Function getVolume calculates the current music stream volume as a
	 * fraction of its maximum.
	 * 
	 * @return  Current music volume between 0 and 1.
	 */
	private float getVolume() {
		// Casting before dividing gives a fraction; volume 7 of max 15 yields about 0.47 instead
		// of integer 0.
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Function startBackground creates and starts the background musics play throw a specified context.
	 * 
	 * @param context
	 *            Context of playing application.
	 */
	public void startBackground(Context context) {
		backgroundMusic = MediaPlayer.create(context, R.raw.background);
		// The volume is sampled once here, so later system volume changes do not rescale the
		// music.
		backgroundMusic.setVolume(getVolume(), getVolume());
		backgroundMusic.setLooping(true);
		backgroundMusic.start();
	}

	/**
	 * Function resumeBackground resumes the play of the (formerly paused) background music.
	 * 
	 * @param context
	 */
	public void resumeBackground(Context context) {
		// Requires an earlier startBackground and must not follow stopBackground, which releases
		// the player.
		backgroundMusic.start();
	}

	/**
	 * Function pauseBackground pauses the background music and therefore is able to be resume later.
	 * 
	 * 
	 * @param context
	 */
	public void pauseBackground(Context context) {
		// Requires an earlier startBackground and must not follow stopBackground.
		backgroundMusic.pause();
	}

	/**
	 * Function stopBackground stops the current running/playing background music and release it.
	 * 
	 * @param context
	 */
	public void stopBackground(Context context) {
		// After release, this MediaPlayer cannot be reused; only a new startBackground restarts
		// music.
		backgroundMusic.stop();
		backgroundMusic.release();
	}

	/**
	 * Function onLoadComplete is implementation of the onLoadCompleteListener for a SoundPool. It is called when the sound
	 * effect is completely loaded and plays it then.
	 * 
	 * @param pool
	 *            The current SoundPool object.
	 * 
	 * @param sampleId
	 *            The ID of the loaded sample.
	 * @param status
	 *            The load status of the sample.
	 */
	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		Log.e("Play Sound", "" + sampleId);
		// Priority 0, no loop and normal rate, at the current music volume on both channels.
		pool.play(sampleId, getVolume(), getVolume(), 0, 0, 1.0f);
	}
}
