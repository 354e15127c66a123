package rw.afrikastream.afrikastream.ui.wallet

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rw.afrikastream.afrikastream.ui.wallet.selectDates.SelectDatesViewModel

/**
 * The period of the wallet's history and rewards: sent as yyyy-MM-dd (picker months are 0-based),
 * valid once both ends are chosen and the start is not after the end.
 */
@RunWith(RobolectricTestRunner::class)
class SelectDatesViewModelTest {

    @Test
    fun periodIsFormattedForTheRequestsAndValidOnlyInDateOrder() {
        val vm = SelectDatesViewModel()
        assertFalse(vm.isPeriodValid())

        vm.setDateStart(2026, 8, 5)
        assertEquals("2026-09-05", vm.dateStart.value)
        assertFalse(vm.isPeriodValid())

        vm.setDateEnd(2026, 8, 5)
        assertTrue(vm.isPeriodValid())

        // 1 October comes after 5 September, which unpadded text ("2026-10-1" < "2026-9-5") gets wrong.
        vm.setDateEnd(2026, 9, 1)
        assertEquals("2026-10-01", vm.dateEnd.value)
        assertTrue(vm.isPeriodValid())

        vm.setDateEnd(2025, 11, 31)
        assertFalse(vm.isPeriodValid())
    }
}
