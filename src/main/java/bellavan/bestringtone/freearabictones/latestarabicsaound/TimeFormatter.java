package bellavan.bestringtone.freearabictones.latestarabicsaound;

/**
 * Converts between player milliseconds, "m:ss" text and the seek bar's 0-100 percent.
 */
public class TimeFormatter {

	public String formatTime(long milliseconds) {
		long seconds = milliseconds / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	public int getProgressPercentage(long currentPosition, long duration) {
		return (int) (currentPosition * 100 / duration);
	}

	public int progressToPosition(int progress, int duration) {
		return (int) ((long) progress * duration / 100);
	}
}
