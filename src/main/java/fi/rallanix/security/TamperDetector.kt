/*
 * Takes a one-off snapshot of tamper signs: root binaries, an attached or awaited debugger, a
 * debuggable build and Frida server files. It returns them as a TamperStatus, which decides
 * whether to block.
 */
package fi.rallanix.security

import android.content.Context
import android.os.Debug
import java.io.File

object TamperDetector {

    private val suPaths =
        listOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/app/Superuser.apk",
        )

    private val fridaPaths =
        listOf(
            "/data/local/tmp/frida-server",
            "/data/local/tmp/re.frida.server",
        )

    fun check(context: Context): TamperStatus {
        // Only tests whether a file exists at each fixed path, and stops at the first match.
        val rooted = suPaths.any { File(it).exists() }
        val debuggerAttached = Debug.isDebuggerConnected() || Debug.waitingForDebugger()
        val debuggable =
            (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val frida = fridaPaths.any { File(it).exists() }

        return TamperStatus(
            rooted = rooted,
            debuggable = debuggable,
            debuggerAttached = debuggerAttached,
            fridaLikeArtifact = frida,
        )
    }
}
