/*
 * Checks TimeFormatter's arithmetic: times truncate to whole seconds with padded seconds,
 * percentages truncate, and progressToPosition multiplies in long so values near int range don't
 * overflow.
 */
package bellavan.bestringtone.freearabictones.latestarabicsaound;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
	private final TimeFormatter formatter = new TimeFormatter();

	@Test
	public void formatsMinutesAndZeroPaddedSeconds() {
		// 999 ms truncates to zero seconds.
		assertEquals("0:00", formatter.formatTime(999));
		assertEquals("1:05", formatter.formatTime(65_000));
		assertEquals("12:00", formatter.formatTime(720_000));
	}

	@Test
	public void convertsBetweenPositionAndPercent() {
		assertEquals(33, formatter.getProgressPercentage(1_000, 3_000));
		assertEquals(100, formatter.getProgressPercentage(3_000, 3_000));
		assertEquals(1_500, formatter.progressToPosition(50, 3_000));
		assertEquals(2_000_000_000, formatter.progressToPosition(100, 2_000_000_000));
	}
}
