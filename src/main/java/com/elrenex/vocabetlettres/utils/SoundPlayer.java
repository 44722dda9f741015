/*
 * Plays short sounds from raw resources or assets through MediaPlayer subclasses kept in a static
 * registry. getInstance hands out the first registered player, and newInstance adds another. Each
 * player runs its requests in order on its own single-thread executor. A direct play stops the
 * current sound and empties the queue, while addToPlaylist queues a descriptor if something is
 * playing. onCompletion either releases the player a second later or starts the queue's head, and
 * every request is skipped while the mute preference is set.
 */
package com.elrenex.vocabetlettres.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SoundPlayer extends MediaPlayer implements
		OnCompletionListener {

	/**
	 * Shared by every request: the latest one sets it, and onCompletion reads it for whatever is
	 * playing then.
	 */
	private boolean mReleaseOnfinish;

	private ExecutorService service = Executors.newSingleThreadExecutor();

	private Vector<AssetFileDescriptor> mPlayList = new Vector<AssetFileDescriptor>();

	private static Vector<SoundPlayer> mSoundPlayers = new Vector<SoundPlayer>();

	public static SoundPlayer getInstance() {
		if (mSoundPlayers.isEmpty()) {
			newInstance();
		}
		return mSoundPlayers.get(0);
	}

	public static SoundPlayer newInstance() {
		SoundPlayer player = new SoundPlayer();
		player.setOnCompletionListener(player);
		mSoundPlayers.add(player);
		return player;
	}

	public void play(final Context c, final int resRawId,
			final boolean releaseOnFinish) {
		PreferencesManager.initialize(c);
		if (!PreferencesManager.isVolumeMute()) {
			service.submit(new Runnable() {
				@Override
				public void run() {
					mReleaseOnfinish = releaseOnFinish;
					if (isPlaying()) {
						mPlayList.clear();
						stop();
					}
					play(c.getResources().openRawResourceFd(resRawId),
							releaseOnFinish);
				}
			});
		}
	}
	

	public int play(final Context c, final String assetPath,
			final boolean releaseOnFinish) {
		PreferencesManager.initialize(c);
		int duration = 0;
		if (!PreferencesManager.isVolumeMute()) {
			// Unlike the raw-resource overload, this one blocks the caller on task.get until the
			// sound has started. It returns the duration in ms, or 0 when muted or on failure.
			Future<Integer> task = service.submit(new Callable<Integer>() {

				@Override
				public Integer call() throws Exception {
					int d = 0;
					mReleaseOnfinish = releaseOnFinish;
					if (isPlaying()) {
						mPlayList.clear();
						stop();
					}
					try {
						d = play(c.getAssets().openFd(assetPath), releaseOnFinish);
					} catch (IOException e) {
						Log.e(getClass().getSimpleName(),
								"Cannot play asset sound file");
					}
					return d;
				}
			});
			try {
				duration = task.get();
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(),
						"Cannot play asset sound file");
			}
		}
		return duration;
	}
	
	public void addToPlaylist(final Context c, final int resRawId,
			final boolean releaseOnFinish) {
		
		PreferencesManager.initialize(c);
		if (!PreferencesManager.isVolumeMute()) {
			service.submit(new Runnable() {
				@Override
				public void run() {
					mReleaseOnfinish = releaseOnFinish;
					if (isPlaying()) {
						mPlayList.add(c.getResources().openRawResourceFd(resRawId));
					} else {
						// This overload only submits another task and doesn't wait for it, so it
						// doesn't stall the player's own thread.
						play(c,resRawId,releaseOnFinish);
					}
				}
			});
		}
	}

	public void addToPlaylist(final Context c, final String assetPath,
			final boolean releaseOnFinish) {
		PreferencesManager.initialize(c);
		if (!PreferencesManager.isVolumeMute()) {
			service.submit(new Runnable() {
				@Override
				public void run() {
					mReleaseOnfinish = releaseOnFinish;
					if (isPlaying()) {
						try {
							mPlayList.add(c.getAssets().openFd(assetPath));
						} catch (IOException e) {
							Log.e(getClass().getSimpleName(),
									"Cannot play asset sound file");
						}
					} else {
						// Played here on the player's own thread: play(c, assetPath, ...) would wait
						// for a task queued behind this one.
						try {
							play(c.getAssets().openFd(assetPath), releaseOnFinish);
						} catch (IOException e) {
							Log.e(getClass().getSimpleName(),
									"Cannot play asset sound file");
						}
					}
				}
			});
		}
	}
	
	public int play(AssetFileDescriptor afd, boolean releaseOnFinish) {
		int duration = 0;
		mReleaseOnfinish = releaseOnFinish;
		try {
			// reset puts the player back in the idle state that setDataSource requires, whether it
			// was stopped, completed or never used.
			reset();
			setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getDeclaredLength());
			prepare();
			start();
			// Removes a queued descriptor once it starts, so the playlist head moves on with each
			// completion.
			if (mPlayList.contains(afd)) {
				mPlayList.remove(afd);
			}
			duration = getDuration();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Erreur Playing Sound");
		}
		return duration;
	}
	
	

	public void release(boolean remove) {
		try {
			if (isPlaying()) {
				stop();
			}
		} catch (Exception e) {

		}
		super.release();
		// Ends the player's thread once the requests already queued have run.
		service.shutdown();
		if (remove) {
			mSoundPlayers.remove(this);
		}
		mPlayList.clear();
		Log.e("TAG", "releaaaaase");

	}

	synchronized public static void releaseAllPlayers() {
		// Each player is released with remove false, so the vector isn't shrunk while this loop
		// indexes it. The vector is cleared once afterwards.
		for (int i = 0; i < mSoundPlayers.size(); i++) {
			mSoundPlayers.get(i).release(false);
		}
		mSoundPlayers.clear();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mReleaseOnfinish) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					release(true);
				}
			}, 1000);
		} else if (!mPlayList.isEmpty()) {
			// Plays the queue's head directly on the thread delivering the completion, not through
			// the executor.
			play(mPlayList.get(0), mReleaseOnfinish);
		}
	}
}
