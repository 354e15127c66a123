/*
 * Holds fixed integer ids for bindable property names, with _all at zero.
 */
package rw.afrikastream.afrikastream;

public class BR {
  public static final int _all = 0;
  public static final int state = 3;
  public static final int text = 2;
  public static final int title = 4;
  public static final int viewModel = 1;
}
