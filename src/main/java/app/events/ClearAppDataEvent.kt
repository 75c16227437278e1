package app.events

/** Posted when the app's data must be cleared: the open screen signs the traveller out. */
class ClearAppDataEvent
