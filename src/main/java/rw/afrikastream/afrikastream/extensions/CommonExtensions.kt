package rw.afrikastream.afrikastream.extensions

fun Boolean?.falseIfNull(): Boolean = this ?: false

@JvmName("falseIfNullOf")
fun falseIfNull(value: Boolean?): Boolean = value.falseIfNull()

/** A unix time in seconds (as the chat server sends them) in milliseconds. */
fun Long.secondsToMillis(): Long = this * 1000

@JvmName("secondsToMillisOf")
fun secondsToMillis(seconds: Long): Long = seconds.secondsToMillis()
