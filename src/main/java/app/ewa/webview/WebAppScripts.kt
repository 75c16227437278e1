/*
 * Loads the bundled JavaScript assets once, at construction, and builds script text for web apps.
 * Theme colors are resolved to hex and turned into CSS custom property lines. Those lines are
 * substituted into the colors script. The colors script, the storage patcher and the main script
 * are joined into a marked block, and injectInto prepends that block to a file unless its end
 * marker is already present.
 */
package app.ewa.webview

import android.content.Context
import app.resources.R
import extensions.toHex
import java.io.File
import java.io.InputStreamReader

class WebAppScripts(private val context: Context) {
    private val colorVars = mapOf(
        "--galsatia-accent-color" to R.color.accentColor.getColorHex(),
        "--galsatia-input-field-background-color" to R.color.inputFieldBackgroundColor.getColorHex(),
        "--galsatia-input-field-frame-color" to R.color.inputFieldFrameColor.getColorHex(),
        "--galsatia-input-text-color" to R.color.inputTextColor.getColorHex(),
        "--galsatia-input-hint-color" to R.color.inputHintColor.getColorHex(),
        "--galsatia-button-text-color-active" to R.color.buttonTextColorActive.getColorHex(),
        "--galsatia-button-background-color-active" to R.color.buttonBackgroundColorActive.getColorHex(),
        "--galsatia-button-text-color-inactive" to R.color.buttonTextColorInactive.getColorHex(),
        "--galsatia-button-background-color-inactive" to R.color.buttonBackgroundColorInactive.getColorHex(),
    )

    /**
     * Must follow colorVars, since properties initialize in declaration order; each entry becomes
     * one line such as "--galsatia-accent-color: #" plus six hex digits and ";".
     */
    private val colorCss = colorVars.entries.joinToString(separator = "") {
        "${it.key}: #${it.value};\n"
    }

    private val galsatiaScript =
        context.assets.open("webapps/Galsatia.js").use { InputStreamReader(it).readText() }
    private val colorsScript =
        context.assets.open("webapps/Colors.js").use { InputStreamReader(it).readText() }
            .replace("<!-- COLORS -->", colorCss)
    private val storagePatcherScript =
        context.assets.open("webapps/StoragePatcher.js").use { InputStreamReader(it).readText() }
    private val deleteStorageScript =
        context.assets.open("webapps/DeleteItineraryStorage.js").use { InputStreamReader(it).readText() }

    /**
     * Masking drops the alpha byte, so 0xFF00AB12 becomes 0x00AB12; padHex restores any leading
     * zeros missing from the hex text.
     */
    private fun Int.getColorHex(): String {
        return context.resources.getColor(this, context.theme)
            .and(0x00FFFFFF)
            .toHex()
            .padHex()
    }

    /**
     * Fills the $prefix and $storage placeholders of the deletion script, inserting the values
     * unchanged.
     */
    fun patchStorage(prefix: String, storage: String): String {
        return deleteStorageScript
            .replace("\$prefix", prefix)
            .replace("\$storage", storage)
    }

    fun getClearStorageScript(): String {
        return """
            console.log("Delete all storage");
            sessionStorage.clear();
            localStorage.clear();
        """.trimIndent()
    }

    fun buildScriptTag(): String {
        return "<!--VAMOOS_SCRIPT-->\n<script>\n" +
            "$colorsScript\n\n" +
            "$storagePatcherScript\n\n" +
            "$galsatiaScript</script>\n" +
            "<!--GALSATIA_SCRIPT-->\n"
    }

    /**
     * Rewrites the file with the script block first and the old content after it; the end-marker
     * check makes repeated calls no-ops.
     */
    fun injectInto(anchor: File) {
        val scripts = anchor.readText()

        // Already injected
        if (scripts.contains("<!--GALSATIA_SCRIPT-->"))
            return

        anchor.delete()
        anchor.createNewFile()
        anchor.appendText(buildScriptTag())
        anchor.appendText(scripts)
    }
}
