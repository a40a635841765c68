/*
 * Turns a text and a language pair into a GET request to the translate endpoint, then flattens the
 * JSON reply into one string. translateText builds the query, opens the connection with its
 * timeouts and hands the body to parse. parse joins the sentence parts and appends the distinct
 * dictionary terms after a marker. Every failure ends as an empty string, from the network through
 * the HTTP status to the JSON shape, so "" means both "no translation" and "error".
 */
package com.lanlevio.language.trans

import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Online translation over HTTP. The reply is the free endpoint's JSON: a "sentences" array whose
 * "trans" parts make the translation, and, for single words, an optional "dict" array whose
 * "terms" are the alternatives. The service address is the system property [URL_PROPERTY].
 */
object LangJsonParser {
    const val URL_PROPERTY = "lanlevio.translate.url"
    private const val DEFAULT_URL = "https://translate.googleapis.com"

    /**
     * Blocking; call off the main thread. Returns the translation, then "\n\n###dict" and one
     * alternative a line when the reply has them; "" on any failure. A null or "auto" source is
     * detected by the service.
     */
    fun translateText(text: String?, from: String?, to: String?): String = try {
        // Read again at each call, so setting the property redirects later requests without a
        // restart; CameraTest relies on this.
        val base = System.getProperty(URL_PROPERTY, DEFAULT_URL)
        // A null source becomes "auto", a null target "en" and a null text "". Every value is
        // URL-encoded, so a text such as "a&b" travels as "a%26b" and cannot split the query.
        val query = "client=gtx&dt=t&dt=bd&dj=1&sl=" + enc(from ?: "auto") + "&tl=" + enc(to ?: "en") + "&q=" + enc(text ?: "")
        val connection = URL("$base/translate_a/single?$query").openConnection() as HttpURLConnection
        // 10 s to connect and 15 s for each read; a timeout throws and ends in the outer catch as
        // "".
        connection.connectTimeout = 10000
        connection.readTimeout = 15000
        try {
            // Any status other than 200 gives "" without reading the body; use closes the reader
            // even when readText throws.
            if (connection.responseCode != 200) "" else parse(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            // Runs on both the success and the non-200 path; an exception still reaches the outer
            // catch after the disconnect.
            connection.disconnect()
        }
    } catch (e: Throwable) {
        ""
    }

    /**
     * Same result as translateText, with the same blocking and the same "" on failure.
     */
    fun translate(text: String?, from: String?, to: String?): String = translateText(text, from, to)

    /** Reads a reply body; "" when it is not the expected JSON. */
    fun parse(body: String): String = try {
        val reply = JsonParser.parseString(body).asJsonObject
        // A reply without "sentences" throws here and parse returns "". Sentences that lack a
        // "trans" member are skipped, and the parts are concatenated with no separator.
        val translation = reply.getAsJsonArray("sentences")
            .mapNotNull { it.asJsonObject.get("trans")?.asString }
            .joinToString("")
        // A missing "dict" gives an empty list. Terms repeated across entries are kept once, in
        // the order they first appear.
        val terms = reply.getAsJsonArray("dict")
            ?.flatMap { entry -> entry.asJsonObject.getAsJsonArray("terms")?.map { it.asString } ?: emptyList() }
            ?.distinct()
            .orEmpty()
        // The dictionary part is added only when both sides are non-empty. Example: translation
        // "Hallo" with terms ["hallo", "hi"] gives "Hallo\n\n###dicthallo\nhi", with the first
        // term right after the marker.
        if (translation.isEmpty() || terms.isEmpty()) translation
        else translation + "\n\n###dict" + terms.joinToString("\n")
    } catch (e: Throwable) {
        ""
    }

    /**
     * Form encoding, so a space becomes "+".
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
}
