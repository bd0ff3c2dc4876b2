/*
 * Exposes WebSocket sessions to static callers through numeric handles, keyed in a concurrent map.
 * initialize builds and connects a Session, then returns its handle. isOpen, pushFrame and
 * shutdown look the session up by that handle. An unknown handle yields false, null or nothing.
 * The runtime also builds host device metadata and routes log output to android.util.Log, or to
 * stderr when that class is absent.
 */
package fi.rallanix.session

import fi.rallanix.generated.ws.models.DeviceMetadataAndroid
import session.Session
import session.SessionCredentials
import java.math.BigDecimal
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking

object NativeTransportRuntime {
    /**
     * Holds only sessions whose connect() returned without throwing, and shutdown removes them.
     */
    private val sessions = ConcurrentHashMap<Long, Session>()
    /**
     * Starts at 1, so 0 is never a valid handle and can signal a failed initialize.
     */
    private val handleCounter = AtomicLong(1L)

    @JvmStatic
    fun initialize(
        backendWsHost: String,
        wsCertHash: String,
        clientID: String,
        userAuthorizationToken: String,
    ): Long {
        val handle = handleCounter.getAndIncrement()
        val session =
            Session(
                backendWsHost = backendWsHost,
                certHash = wsCertHash,
            )
        // If any setup step or connect() throws, the session is closed and 0 is returned, and
        // nothing is registered.
        return runCatching {
            session.autoReconnect = true
            session.credentials =
                SessionCredentials(
                    clientId = clientID,
                    userAuthorizationToken = userAuthorizationToken,
                )
            // Any reconnect job on the new session is cancelled before the first connect, so only
            // one connection attempt is in flight.
            session.reconnectJob?.cancel()
            session.reconnectJob = null
            session.connect()
            sessions[handle] = session
            handle
        }.getOrElse {
            session.close()
            0L
        }
    }

    @JvmStatic
    fun shutdown(handle: Long) {
        // Removing before closing means later calls with this handle find nothing; closing an
        // unknown handle does nothing.
        sessions.remove(handle)?.close()
    }

    @JvmStatic
    fun isOpen(handle: Long): Boolean {
        // Both a socket and the open flag are required, because the listener clears them at
        // different points during close.
        return sessions[handle]?.let { session ->
            session.socket != null && session.open
        } ?: false
    }

    @JvmStatic
    fun pollFrame(handle: Long): String? {
        sessions[handle]
        return null
    }

    @JvmStatic
    fun pushFrame(
        handle: Long,
        frameJson: String,
    ): Boolean {
        // runBlocking holds the calling thread until sendFrame finishes and returns its result.
        return sessions[handle]?.let { session ->
            runBlocking {
                session.sendFrame(frameJson)
            }
        } ?: false
    }

    internal fun hostRuntimeMetadata(
        locale: Locale = Locale.getDefault(),
        timeZone: String = TimeZone.getDefault().id,
        cpuCount: Int = Runtime.getRuntime().availableProcessors(),
    ): DeviceMetadataAndroid {
        // Keeps the core count at 1 or more, so a reported 0 becomes 1 in both count fields and in
        // the BigDecimal.
        val coreCount = cpuCount.coerceAtLeast(1)
        return DeviceMetadataAndroid(
            nonBlankOrDefault(System.getProperty("os.name"), "jvm"),
            nonBlankOrDefault(System.getProperty("os.arch"), "jvm"),
            nonBlankOrDefault(System.getProperty("os.version"), "0"),
            coreCount,
            nonBlankOrDefault(locale.language, "en"),
            nonBlankOrDefault(locale.country, "US"),
            nonBlankOrDefault(timeZone, "UTC"),
            891,
            411,
            BigDecimal.valueOf(coreCount.toDouble()),
            coreCount,
        )
    }

    internal fun logWarn(message: String) {
        // 5 is the WARN priority that android.util.Log uses.
        log(5, message)
    }

    internal fun logDebug(message: String) {
        // 3 is the DEBUG priority that android.util.Log uses.
        log(3, message)
    }

    // Writes through android.util.Log when it is on the classpath, else to stderr.
    private fun log(
        priority: Int,
        message: String,
    ) {
        // Any failure in the reflective lookup or call, such as a missing class on a plain JVM,
        // yields false and falls through to stderr.
        val emitted =
            runCatching {
                val logClass = Class.forName("android.util.Log")
                val method =
                    logClass.getMethod(
                        "println",
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                    )
                method.invoke(null, priority, "CandleNativeTransport", message)
                true
            }.getOrDefault(false)

        if (!emitted) {
            System.err.println("CandleNativeTransport: $message")
        }
    }
}
