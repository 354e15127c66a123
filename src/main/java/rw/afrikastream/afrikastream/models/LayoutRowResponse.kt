/*
 * Wraps the layout rows read from the "rows" key, serializable as a whole.
 */
package rw.afrikastream.afrikastream.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LayoutRowResponse (
        @SerializedName("rows")
        var layoutRows: ArrayList<LayoutRow>
) : Serializable
