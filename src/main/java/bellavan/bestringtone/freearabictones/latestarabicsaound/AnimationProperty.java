package bellavan.bestringtone.freearabictones.latestarabicsaound;

/** The view property a ViewAnimator drives; SCALEXY scales both axes together. */
public enum AnimationProperty {
	SCALEXY, TRANSLATEX, TRANSLATEY, ALPHA
}
