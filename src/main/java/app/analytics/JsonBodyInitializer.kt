/*
 * Fills a request builder with a random integer nonce, possibly negative, and the JSON text
 * encoded as UTF-8 bytes.
 */
package app.analytics

import carousel.CarouselController
import java.util.Random
import org.json.JSONObject

internal class JsonBodyInitializer(
    private val json: JSONObject
) : (CarouselController.RequestBuilder) -> Unit {
    override fun invoke(builder: CarouselController.RequestBuilder) {
        builder.nonce = Random().nextInt().toString()
        builder.body = json.toString().toByteArray()
    }
}
