/*
 * Shows the profile-creation layout and, when launchHomeScreen is called, starts Home with
 * whatever the incoming intent carried, then closes itself.
 */
package rw.afrikastream.afrikastream

import android.content.Intent
import android.net.Uri
import android.os.Bundle

class CreateProfileActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_profile)
    }

    // Opens the home screen, passing on the data, action, type and extras of the incoming intent
    fun launchHomeScreen() {

        val intent = Intent (this, Home::class.java)
        if (getIntent().data != null)
            intent.setData(getIntent().data)

        if (getIntent().action != null)
            intent.setAction(getIntent().action)

        if (getIntent().type != null)
            intent.setType(getIntent().type)

        if (getIntent().getParcelableExtra<Uri>(Intent.EXTRA_STREAM) != null) {
            val videoUri = getIntent().getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            intent.putExtra(Intent.EXTRA_STREAM, videoUri)
        }

        // All incoming extras are merged after the stream Uri, so a key present in both keeps the
        // value from this bundle.
        if (getIntent().extras != null)
            intent.putExtras(getIntent().extras!!)

        startActivity(intent)
        // Finishing here means pressing back from Home will not return to this screen.
        finish()
    }

}
