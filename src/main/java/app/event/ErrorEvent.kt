package app.event

import common.Event

/** A failed launch of a view model: the launch code it was started with (or null) and the cause (null where the view model found the fault itself, e.g. no connection). */
typealias ErrorEvent = Event<Pair<Int?, Throwable?>>
