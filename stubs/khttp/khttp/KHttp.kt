// Stand-in for khttp (github.com/jkcclemens/khttp, not on Maven Central): only the calls the later release makes
// (`get(url)`, `post(url, json = map)`), done with the JDK's HttpURLConnection; with the `news.stub` setting each
// call goes to the stub with its path, the named host in `X-Stub-Host`.
package khttp

import java.net.HttpURLConnection
import java.net.URL

class Response(val statusCode: Int, val text: String)

fun get(url: String): Response = request("GET", url, null)

fun post(url: String, json: Any? = null): Response = request("POST", url, json?.let { toJson(it) })

private fun request(method: String, url: String, body: String?): Response {
    val stub = System.getProperty("news.stub").orEmpty()
    val target = URL(url)
    val connection = (if (stub.isEmpty()) target else URL(stub.trimEnd('/') + target.file)).openConnection() as HttpURLConnection
    if (stub.isNotEmpty()) connection.setRequestProperty("X-Stub-Host", target.host)
    connection.requestMethod = method
    if (body != null) {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(body.toByteArray()) }
    }
    try {
        val code = connection.responseCode
        val stream = if (code >= 400) connection.errorStream else connection.inputStream
        return Response(code, stream?.use { String(it.readBytes()) }.orEmpty())
    } finally {
        connection.disconnect()
    }
}

/** A map, list, string, number or boolean as JSON (the form khttp's `json =` sends). */
private fun toJson(v: Any?): String = when (v) {
    null -> "null"
    is Map<*, *> -> v.entries.joinToString(",", "{", "}") { toJson(it.key.toString()) + ":" + toJson(it.value) }
    is Iterable<*> -> v.joinToString(",", "[", "]") { toJson(it) }
    is Number, is Boolean -> v.toString()
    else -> "\"" + v.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
}
