/*
 * Single callback fired with the slot whose timer has run out.
 */
package b.a.ac;

public interface AlarmListener {
    void timeUp(int slot);
}
