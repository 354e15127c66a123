package rw.afrikastream.afrikastream.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import rw.afrikastream.afrikastream.MobileNumberVerification

/**
 * Receives the SMS that the SMS Retriever started by MobileNumberVerification hands over, and
 * passes it on inside the app as [ACTION]: the verification code found in the text under
 * MobileNumberVerification.CODE_KEY, and the text under MESSAGE_KEY. A timeout passes nothing on,
 * so the code is typed by hand.
 */
class SMSReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode != CommonStatusCodes.SUCCESS) return
        val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        context.sendBroadcast(
            Intent(ACTION)
                .setPackage(context.packageName)
                .putExtra(MobileNumberVerification.CODE_KEY, CODE.find(message)?.value)
                .putExtra(MobileNumberVerification.MESSAGE_KEY, message)
        )
    }

    companion object {
        const val ACTION = "SMSReceiver.intent.MAIN"

        /** The code is the first group of 4 to 8 digits standing on its own in the text. */
        private val CODE = Regex("\\b\\d{4,8}\\b")
    }
}
