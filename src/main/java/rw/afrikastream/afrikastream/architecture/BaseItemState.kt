package rw.afrikastream.afrikastream.architecture

/**
 * State of one row of a BaseRecyclerViewAdapter, bound to the row layout as its "state" variable.
 */
abstract class BaseItemState
