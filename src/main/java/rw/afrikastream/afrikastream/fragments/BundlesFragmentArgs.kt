/*
 * Carries the optional payment plan between a navigation bundle and the bundle page: toBundle
 * writes it under payment_plan and fromBundle reads it back.
 */
package rw.afrikastream.afrikastream.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import rw.afrikastream.afrikastream.models.PaymentPlan

/**
 * paymentPlan is null when the bundle page is opened without a plan.
 */
data class BundlesFragmentArgs(
  val paymentPlan: PaymentPlan? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Which put is used depends on whether PaymentPlan is Parcelable or Serializable, checked at
    // run time; if it is neither, toBundle throws.
    if (Parcelable::class.java.isAssignableFrom(PaymentPlan::class.java)) {
      result.putParcelable("payment_plan", this.paymentPlan as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(PaymentPlan::class.java)) {
      result.putSerializable("payment_plan", this.paymentPlan as Serializable?)
    } else {
      throw UnsupportedOperationException(PaymentPlan::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Even a null plan leaves the payment_plan key in the bundle, and fromBundle turns it back
    // into null.
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BundlesFragmentArgs {
      // The class loader is set so the plan can be rebuilt from this app's classes.
      bundle.classLoader = BundlesFragmentArgs::class.java.classLoader
      val __paymentPlan : PaymentPlan?
      if (bundle.containsKey("payment_plan")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentPlan::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentPlan::class.java)) {
          __paymentPlan = bundle.get("payment_plan") as PaymentPlan?
        } else {
          throw UnsupportedOperationException(PaymentPlan::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __paymentPlan = null
      }
      return BundlesFragmentArgs(__paymentPlan)
    }
  }
}
