package ly.img.android.pesdk.backend.operator.rox

import requests.Request
import requests.RequestResult
import requests.SourceAnswer
import requests.SourceRequest
import textures.GlTexture

/**
 * Base class for GL based [RoxOperation]s.
 *
 * The result is flagged as incomplete when one of the source requests made during
 * [doOperation] could not be answered completely.
 */
abstract class RoxGlOperation : RoxOperation() {
  private var isIncomplete = false
  fun isIncomplete() = isIncomplete
  fun flagAsIncomplete() {
    isIncomplete = true
  }

  override fun doOperation(requested: Request, result: RequestResult) {
    // The flag is reset on each run so that an incomplete answer from an earlier request does not
    // carry over.
    isIncomplete = false
    val texture = doOperation(requested)
    if (texture != null) {
      result.setResult(texture)
    }
    // Completeness is reported even when no texture was produced.
    result.setComplete(!isIncomplete())
  }

  open fun glSetup(): Boolean = true

  override fun setup() {
    glSetup()
  }

  abstract fun doOperation(requested: Request): GlTexture?

  override fun requestSourceAnswer(requestI: SourceRequest): SourceAnswer {
    return super.requestSourceAnswer(requestI).also {
      // Any incomplete source answer marks the whole result as incomplete.
      if (!it.isComplete) {
        flagAsIncomplete()
      }
    }
  }

  override fun requestSourceAsTextureOrNull(requestI: SourceRequest): GlTexture? {
    return super.requestSourceAsTextureOrNull(requestI)
  }

  override fun toString(): String {
    return "RoxGlOperation{" +
        "id=" + javaClass.name +
        '}'
  }
}
