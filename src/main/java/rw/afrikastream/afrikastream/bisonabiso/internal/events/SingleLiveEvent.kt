package rw.afrikastream.afrikastream.bisonabiso.internal.events

/** One SingleLiveEvent class for the whole app: the one in liveData. */
typealias SingleLiveEvent<T> = rw.afrikastream.afrikastream.liveData.SingleLiveEvent<T>
