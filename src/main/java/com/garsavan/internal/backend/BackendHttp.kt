/*
 * JSON over HTTP shared by the backend clients: one POST with the given headers, answered body or
 * failure.
 */
package com.garsavan.internal.backend

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

internal val backendJson = Json { ignoreUnknownKeys = true }

private const val TIMEOUT_MILLIS = 15_000

/**
 * Runs on Dispatchers.IO. Any exception, and any answer outside 2xx, is a failure.
 */
internal suspend fun postJson(url: String, headers: Map<String, String>, body: String): Result<String> =
    withContext(Dispatchers.IO) {
        runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = TIMEOUT_MILLIS
                connection.readTimeout = TIMEOUT_MILLIS
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }

                val code = connection.responseCode
                if (code !in 200..299) {
                    throw IOException("POST $url answered HTTP $code")
                }
                connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } finally {
                connection.disconnect()
            }
        }
    }
