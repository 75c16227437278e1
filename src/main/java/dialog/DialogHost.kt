package dialog

/** Hosts a dialog that the screen shows for it, and hears when the traveller closed it. */
interface DialogHost {
    fun onDialogClosed()
}
