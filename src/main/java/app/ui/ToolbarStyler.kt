package app.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.resources.DrawableIds
import app.resources.ViewIds
import androidx.appcompat.app.ActionBar
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner

/**
 * Utility object for managing toolbar styling and setup.
 */
object ToolbarStyler {

    /**
     * Sets up the toolbar title with an icon and text.
     * The navigation button mode (back vs close) is determined by [returnToMainPage].
     * 
     * @param actionBar The action bar from the host activity
     * @param toolbar The toolbar view
     * @param title The title text to display (can be null or empty)
     * @param returnToMainPage If true, uses back button style; if false, uses close button style
     */
    fun setupTitle(
        actionBar: ActionBar?, 
        toolbar: Toolbar?,
        title: String?, 
        returnToMainPage: Boolean
    ) {
        // A null toolbar makes the whole call do nothing, including the action bar changes.
        if (toolbar == null) return
        
        // Show title icon
        val titleIcon = toolbar.findViewById<android.widget.ImageView>(ViewIds.TITLE_ICON)
        titleIcon.visibility = View.VISIBLE
        titleIcon.setImageResource(DrawableIds.TITLE_ICON)
        
        // Set title text
        if (!title.isNullOrEmpty()) {
            // A null or empty title leaves the custom title text as it was.
            toolbar.findViewById<TextView>(ViewIds.TITLE_TEXT).text = title
        }
        
        // Setup navigation button based on returnToMainPage
        if (returnToMainPage) {
            // Only back-button mode also sets the toolbar's own title. Close mode shows just the
            // custom text.
            toolbar.title = title
            setupBackButton(actionBar, toolbar)
        } else {
            setupCloseButton(actionBar, toolbar)
        }
    }

    /**
     * Sets up the back button in the toolbar.
     */
    fun setupBackButton(actionBar: ActionBar?, toolbar: Toolbar) {
        val navButton = toolbar.findViewById<android.widget.ImageView>(ViewIds.NAV_BUTTON)
        navButton.visibility = View.VISIBLE
        navButton.setImageResource(DrawableIds.BACK_ICON)
        // A tap goes back, as the action bar's home button does.
        navButton.setOnClickListener { it.findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed() }
        // A null actionBar still updates the nav button image; only the display options are
        // skipped.
        actionBar?.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM)
    }

    /**
     * Sets up the close button in the toolbar.
     */
    fun setupCloseButton(actionBar: ActionBar?, toolbar: Toolbar) {
        val navButton = toolbar.findViewById<android.widget.ImageView>(ViewIds.NAV_BUTTON)
        navButton.visibility = View.VISIBLE
        navButton.setImageResource(DrawableIds.CLOSE_ICON)
        actionBar?.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM)
    }

    /**
     * Sets up the menu/home button in the toolbar.
     */
    fun setupMenuButton(actionBar: ActionBar, toolbar: Toolbar) {
        // Unlike the back and close setups, this needs a non-null actionBar and also enables home.
        actionBar.setHomeButtonEnabled(true)
        actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM)
        val navButton = toolbar.findViewById<android.widget.ImageView>(ViewIds.NAV_BUTTON)
        navButton.setImageResource(DrawableIds.HOME_ICON)
        // The same button may have gone back in back mode (setupBackButton); as home it does not.
        navButton.setOnClickListener(null)
        navButton.visibility = View.VISIBLE
    }

    /**
     * Resets the toolbar to its default state.
     * 
     * @param actionBar The action bar from the host activity
     * @param toolbar The toolbar view
     * @param backButton If true, shows back button; if false, shows menu button
     */
    fun resetToolbar(
        actionBar: ActionBar, 
        toolbar: Toolbar, 
        backButton: Boolean = false
    ) {
        actionBar.setHomeButtonEnabled(true)
        actionBar.setTitle(null)
        val backIcon = toolbar.findViewById<android.widget.ImageView>(ViewIds.NAV_BUTTON)
        // Hides the custom nav button. The action bar icon is used instead: back when backButton
        // is true, menu otherwise.
        backIcon.visibility = View.GONE
        actionBar.setHomeAsUpIndicator(if (backButton) DrawableIds.BACK_ICON else DrawableIds.MENU_ICON)
    }

    /**
     * Shows the navigation button as a custom view, or hides it and uses the back icon instead.
     * 
     * @param actionBar The action bar from the host activity
     * @param toolbar The toolbar view
     * @param hasBackStack true to show the navigation button
     */
    fun updateBackVisibility(actionBar: ActionBar, toolbar: Toolbar, hasBackStack: Boolean) {
        actionBar.setHomeButtonEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(false)
        
        val homeIcon = toolbar.findViewById<android.widget.ImageView>(ViewIds.NAV_BUTTON)
        // This method tolerates a toolbar without the nav button; the other setup methods assume
        // it exists.
        if (homeIcon != null) {
            homeIcon.visibility = if (hasBackStack) View.VISIBLE else View.GONE
        }
        // With a back stack, the custom button is shown. Without one, it is hidden and the action
        // bar's back icon is set instead.
        if (hasBackStack) {
            actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM)
        } else {
            actionBar.setHomeAsUpIndicator(DrawableIds.BACK_ICON)
        }
    }

    /**
     * Sets whether home/back navigation is enabled.
     * 
     * @param actionBar The action bar from the host activity
     * @param homeAsUpEnabled true to keep home enabled, false otherwise
     */
    fun setHomeAsUp(actionBar: ActionBar, homeAsUpEnabled: Boolean = true) {
        // Only toggles home enabled; the home-as-up display is left unchanged.
        actionBar.setHomeButtonEnabled(homeAsUpEnabled)
    }
}
