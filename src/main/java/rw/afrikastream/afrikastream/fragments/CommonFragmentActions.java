package rw.afrikastream.afrikastream.fragments;

/**
 * What every screen the Home toolbar titles gives it: its title.
 */
public interface CommonFragmentActions {
    String getTitle();
}
