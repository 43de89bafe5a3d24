package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import output.ExportFormat
import output.OutputMode
import output.OutputType
import java.util.Locale
import kotlin.text.Regex

abstract class SaveSettings(parcel: Parcel?) : ImglySettings(parcel) {

  constructor() : this(null)

  /**
   * The folder where the exported file should be stored into.
   * @see [outputUri]
   */
  var outputFolder: String? by ImglySettings.Setting(
    null, String::class.java, RevertStrategy.NONE, true, arrayOf(),
    null, null, null, null, null)

  /**
   * The filename where the exported file should be stored into.
   * @see [outputUri]
   */
  var outputName: String? by ImglySettings.Setting(
    null, String::class.java, RevertStrategy.NONE, true, arrayOf(),
    null, null, null, null, null)

  /**
   * As an alternative to [outputFolder] and [outputName] it is possible to set
   * the output uri.
   */
  var outputUri: Uri? by ImglySettings.Setting(
    null, Uri::class.java, RevertStrategy.NONE, true, arrayOf("AbstractSaveSettings.OUTPUT_URI"),
    null, null, null, null, null)

  /**
   * How the backend should handle the output when the user press done.
   */
  var outputMode: OutputMode by ImglySettings.Setting(
    OutputMode.EXPORT_ALWAYS, OutputMode::class.java, RevertStrategy.NONE, true, arrayOf(),
    null, null, null, null, null)

  /**
   * The file format the export will be encoded to.
   */
  var exportFormat: ExportFormat? by ImglySettings.Setting(
    ExportFormat.AUTO, ExportFormat::class.java, RevertStrategy.NONE, true, arrayOf(),
    null, null, null, null, null)
  /**
   * The type of the export that should be generated.
   */
  var outputTypeValue: OutputType? by ImglySettings.Setting(
    OutputType.TEMP, OutputType::class.java, RevertStrategy.NONE, true, arrayOf(),
    null, null, null, null, null)

  /**
   * The placeholder regex matches '<', then any run of non-'<' characters, then '>'. In
   * "a_<x>.jpg" it matches "<x>", and in "<a<b>" it matches only "<b>".
   */
  companion object {
    private val usLocale: Locale = Locale.US

    /**
     * Replaces every `<...>` placeholder in a name.
     */
    private val placeholderResolver: (String) -> String = { name: String ->
      val regex = Regex("[<]([^<]*)[>]")
      regex.replace(name, PlaceholderTransform)
    }
  }

  /**
   * This is final and false, so no subclass can turn saving on.
   */
  final override fun isSaveEnabled() = false

  override fun clone(): Any = super.clone()
}
