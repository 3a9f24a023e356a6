/*
 * Session event kinds, each tied to a fixed int code returned by getValue; the codes are 1, 2 and
 * 4 to 10, skipping 3.
 */
package ad.mediation.adapter;

public enum SessionType {

  SHOW(1),

  CLICK(2),

  OPEN(4),

  LOGIN(5),

  DROPOUT(6),

  REGISTERED(7),

  FOREGROUND(8),

  BACKGROUND(9),

  ALIVE(10);


  int value;

  SessionType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
