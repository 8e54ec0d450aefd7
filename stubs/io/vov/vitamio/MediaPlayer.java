// Stands in for Vitamio's io.vov.vitamio.MediaPlayer (not served): its three listeners and the calls the app makes, handed on to android.media.MediaPlayer.
package io.vov.vitamio;

public class MediaPlayer {

	private final android.media.MediaPlayer mp;

	/**
	 * Vitamio's MediaPlayer is built from a Context; this stub only wraps a given Android player.
	 */
	public MediaPlayer(android.media.MediaPlayer mp) {
		this.mp = mp;
	}

	public void start() {
		mp.start();
	}

	public long getCurrentPosition() {
		return mp.getCurrentPosition();
	}

	public long getDuration() {
		return mp.getDuration();
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
