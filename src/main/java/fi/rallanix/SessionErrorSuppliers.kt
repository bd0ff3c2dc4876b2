/*
 * The error each operation throws when the device session it needs can't be opened, handed to
 * Candle.Client.requireSensitiveSession.
 */
package fi.rallanix

import fi.rallanix.errors.GetAssetAccountError
import fi.rallanix.errors.GetAssetAccountsError
import fi.rallanix.errors.GetLinkedAccountError
import fi.rallanix.errors.GetLinkedAccountsError
import fi.rallanix.errors.GetTradeError
import fi.rallanix.errors.GetTradeQuotesError
import fi.rallanix.errors.GetTradesError

/**
 * Each supplier is a no-argument function object whose invoke returns the SessionError of one
 * operation's error type, so an operation hands over its supplier rather than the error itself;
 * getTradesOperation passes GetTradesSessionErrorSupplier.instance. Six suppliers are singleton
 * objects, while the trades supplier is a class that is reached only through its companion.
 */
internal object GetAssetAccountSessionErrorSupplier : () -> Throwable { override fun invoke(): Throwable = GetAssetAccountError.SessionError }
internal object GetAssetAccountsSessionErrorSupplier : () -> Throwable { override fun invoke(): Throwable = GetAssetAccountsError.SessionError }
internal object GetLinkedAccountSessionErrorSupplier : () -> Throwable { override fun invoke(): Throwable = GetLinkedAccountError.SessionError }
internal object GetLinkedAccountsSessionErrorSupplier : () -> Throwable { override fun invoke(): Throwable = GetLinkedAccountsError.SessionError }
internal object GetTradeSessionErrorSupplier : () -> Throwable { override fun invoke(): Throwable = GetTradeError.SessionError }
internal object GetTradeQuotesSessionErrorSupplier : () -> Throwable { override fun invoke(): Throwable = GetTradeQuotesError.SessionError }

internal class GetTradesSessionErrorSupplier private constructor() : () -> Throwable {
    override fun invoke(): Throwable = GetTradesError.SessionError

    companion object {
        /**
         * Created once, when the companion is initialized. The constructor is private, so this
         * instance is the only way to get the supplier from outside the class.
         */
        val instance = GetTradesSessionErrorSupplier()
    }
}
