package rw.afrikastream.afrikastream.bisonabiso.internal.events

/** One Event class for the whole app: the one in liveData. */
typealias Event<T> = rw.afrikastream.afrikastream.liveData.Event<T>
