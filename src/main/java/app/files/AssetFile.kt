package app.files

import java.io.File

/** A file of an unpacked web-app asset, as AssetFileManager.findAssets finds it. */
sealed class AssetFile(val file: File)

/** An html page of the app, the entry point the document names. */
class PageAsset(file: File) : AssetFile(file)

/** The app's install script (install.js). */
class ScriptAsset(file: File) : AssetFile(file)
