package bottommenu

/** What a bottom-menu button shows beside its label: an arrow when it opens a screen of its own. */
enum class MenuIndicator { None, Arrow }
