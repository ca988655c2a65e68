package bellavan.bestringtone.freearabictones.latestarabicsaound;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Springs one property of a view from a start value to an end value with Rebound's Origami
 * tension and friction. The view takes the start value at once and springs after the delay.
 */
public class ViewAnimator {
	private final AnimationProperty property;
	private final SpringConfig config;
	private final float from, to;
	private long delay;

	public ViewAnimator(AnimationProperty property, double tension, double friction, float from, float to) {
		this.property = property;
		this.config = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
		this.from = from;
		this.to = to;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void start(final View view) {
		final Spring spring = SpringSystem.create().createSpring().setSpringConfig(config).setCurrentValue(from);
		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				apply(view, (float) spring.getCurrentValue());
			}
		});
		apply(view, from);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				spring.setEndValue(to);
			}
		}, delay);
	}

	private void apply(View view, float value) {
		switch (property) {
			case SCALEXY:
				view.setScaleX(value);
				view.setScaleY(value);
				break;
			case TRANSLATEX:
				view.setTranslationX(value);
				break;
			case TRANSLATEY:
				view.setTranslationY(value);
				break;
			case ALPHA:
				view.setAlpha(value);
				break;
		}
	}
}
