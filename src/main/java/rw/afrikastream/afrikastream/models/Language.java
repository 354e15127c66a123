package rw.afrikastream.afrikastream.models;


/**
 * A language the app offers in a country: its display name and locale code.
 */
public class Language {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
