package rw.afrikastream.afrikastream.type

import com.apollographql.apollo.api.ScalarType
import kotlin.Any
import kotlin.String

enum class CustomType : ScalarType {
  /**
   * Seconds since the epoch; ChatRepository's adapter reads it as a Long
   */
  UNIX {
    override fun typeName(): String = "Unix"

    override fun javaType(): Class<*> = Any::class.java
  }
}
