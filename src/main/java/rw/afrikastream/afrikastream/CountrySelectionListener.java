/*
 * Handles picks in the country spinner of MobileNumberVerification. For any position other than 0
 * it makes the picked Country the activity's selection and saves it as Gson JSON in the activity's
 * preferences, then shows or clears the phone-prefix label.
 */
package rw.afrikastream.afrikastream;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import rw.afrikastream.afrikastream.models.Country;

class CountrySelectionListener implements AdapterView.OnItemSelectedListener {

	/**
	 * This must be assigned before the spinner fires, because it supplies the views, the
	 * preferences and the selectedCountry field.
	 */
	MobileNumberVerification activity;

	@Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

		Spinner countrySpinner = activity.findViewById(R.id.select_country);
		Country country = (Country) countrySpinner.getItemAtPosition(position);

		// The entry at position 0 is never stored as the selection, though its prefix is still
		// shown below.
		if (position != 0) {
			activity.selectedCountry = country;
			SharedPreferences.Editor editor = activity.preferences.edit();
			String json = new Gson().toJson(activity.selectedCountry);
			editor.putString(Country.SELECTED_COUNTRY, json);
			editor.apply();
		}

		// A prefix is shown only when the country has both a mobile operator and a prefix;
		// otherwise the label is emptied, so an earlier prefix does not stay on screen.
		if (country.getMobile_operator() != null && country.getPhone_prefix() != null) {
			TextView phone_prefix = activity.findViewById(R.id.phone_prefix);
			phone_prefix.setText(country.getPhone_prefix());
		} else {
			TextView phone_prefix = activity.findViewById(R.id.phone_prefix);
			phone_prefix.setText("");
		}
	}

	@Override public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
