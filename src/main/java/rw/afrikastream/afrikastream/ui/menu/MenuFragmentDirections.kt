/*
 * Navigation from the menu to the bundle page, optionally carrying a payment plan. The class can't
 * be built, so callers use actionMenuToActionBundlePage, which defaults the plan to null.
 */
package rw.afrikastream.afrikastream.ui.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.models.PaymentPlan

class MenuFragmentDirections private constructor() {
  private data class ActionMenuToActionBundlePage(
    val paymentPlan: PaymentPlan? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_menu_to_action_bundle_page

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The plan goes under "payment_plan" as Parcelable or Serializable, whichever PaymentPlan's
      // class implements. A null plan is still stored under the key, and a class with neither
      // makes getArguments throw.
      if (Parcelable::class.java.isAssignableFrom(PaymentPlan::class.java)) {
        result.putParcelable("payment_plan", this.paymentPlan as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PaymentPlan::class.java)) {
        result.putSerializable("payment_plan", this.paymentPlan as Serializable?)
      } else {
        throw UnsupportedOperationException(PaymentPlan::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionMenuToActionBundlePage(paymentPlan: PaymentPlan? = null): NavDirections = ActionMenuToActionBundlePage(paymentPlan)
  }
}
