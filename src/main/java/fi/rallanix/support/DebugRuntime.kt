/*
 * Holds a nullable application Context, with @Volatile making a write visible to reads on other
 * threads.
 */
package fi.rallanix.support

import android.content.Context

/**
 * Process-wide holder for an application context.
 */
public object DebugRuntime {
    @Volatile
    public var appContext: Context? = null
}
