/*
 * Adapts a TamperDetector to a plain function from Context to TamperStatus by forwarding to check.
 */
package fi.rallanix

import android.content.Context
import fi.rallanix.security.TamperDetector
import fi.rallanix.security.TamperStatus

class TamperCheckReference(private val detector: TamperDetector) : Function1<Context, TamperStatus> {
    override fun invoke(context: Context): TamperStatus = detector.check(context)
}
