package rw.afrikastream.afrikastream.ui.wallet.tnnwallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.WalletInfo

/**
 * Shared by the wallet screens of one activity: the last balance the wallet screen read (the
 * withdraw dialog checks amounts against it) and whether a withdrawal has changed it since.
 */
class WalletInfoSharedViewModel : ViewModel() {
    val walletInfo = MutableLiveData<WalletInfo?>()
    val balanceChanged = MutableLiveData<Boolean>()
}
