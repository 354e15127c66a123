/*
 * Holds one bundle offer with getters only, so the app can read a plan but has no way here to
 * change it.
 */
package rw.afrikastream.afrikastream.models;

import java.io.Serializable;

/**
 * A bundle the user can buy. confirmationType 1 asks to confirm with confirm_purchase;
 * choose_renewal_mode is the text of the renewal choice.
 */
public class PaymentPlan implements Serializable {

    private int id;
    private String name;
    private String code;
    private String cover;
    private String display_price;
    /**
     * display_price, validity and duration are text to show as sent, not numbers to compute with.
     */
    private String validity;
    private String duration;
    /**
     * An int that stays 0 unless set; only the value 1 is given a meaning above.
     */
    private int confirmationType;
    private String confirm_purchase;
    private String choose_renewal_mode;
    /**
     * Read through isAppRenewalOn and false unless set.
     */
    private boolean app_renewal_on;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCover() {
        return cover;
    }

    public String getDisplay_price() {
        return display_price;
    }

    public String getValidity() {
        return validity;
    }

    public String getDuration() {
        return duration;
    }

    public int getConfirmationType() {
        return confirmationType;
    }

    public String getConfirm_purchase() {
        return confirm_purchase;
    }

    public boolean isAppRenewalOn() {
        return app_renewal_on;
    }

    public String getChoose_renewal_mode() {
        return choose_renewal_mode;
    }
}
