/*
 * Holds one public mutable int field with no methods or validation.
 */
package bellavan.bestringtone.freearabictones.latestarabicsaound.data;

public class RingtoneData {

    public int value;
}
