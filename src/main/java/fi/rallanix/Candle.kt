/*
 * The SDK's public facade. The host app creates one Candle.Client with its Context and client ID;
 * it is then reachable as Candle.Client.shared. The client keeps the signed-in user's tokens in
 * secure storage, blocks sensitive operations on a tampered device, opens the device session that
 * account and trade calls need, and runs each operation through its body in this package (the
 * *Operation functions and classes and their *Io requests).
 */
package fi.rallanix

import android.content.Context
import fi.rallanix.client.LinkAccountOutcome
import fi.rallanix.client.Operations
import fi.rallanix.client.linkedAccountID
import fi.rallanix.errors.CancelTradeError
import fi.rallanix.errors.DeleteUserError
import fi.rallanix.errors.ExecuteTradeError
import fi.rallanix.errors.GetAssetAccountError
import fi.rallanix.errors.GetAssetAccountsError
import fi.rallanix.errors.GetLinkedAccountError
import fi.rallanix.errors.GetLinkedAccountsError
import fi.rallanix.errors.GetTradeError
import fi.rallanix.errors.GetTradeQuotesError
import fi.rallanix.errors.GetTradesError
import fi.rallanix.errors.ConflictError
import fi.rallanix.errors.ForbiddenError
import fi.rallanix.errors.GatewayTimeoutError
import fi.rallanix.errors.GoneError
import fi.rallanix.errors.InitializationError
import fi.rallanix.errors.InternalServerError
import fi.rallanix.errors.LinkAccountError
import fi.rallanix.errors.NotFoundError
import fi.rallanix.errors.ServiceMetadataError
import fi.rallanix.errors.TooManyRequestsError
import fi.rallanix.errors.UnauthorizedError
import fi.rallanix.errors.UnexpectedStatusError
import fi.rallanix.errors.UnlinkAccountError
import fi.rallanix.errors.UnprocessableContentError
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.AssetAccountsResponse
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.LinkRequest
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.OAuthTokenResponse
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TradeQuotesRequest
import fi.rallanix.generated.http.models.TradeQuotesResponse
import fi.rallanix.generated.http.models.TradeRef
import fi.rallanix.generated.http.models.TradesResponse
import fi.rallanix.generated.http.models.UserSessionState
import fi.rallanix.network.ApiHttpClient
import fi.rallanix.network.GeneratedJson
import fi.rallanix.network.RawHttpResponse
import fi.rallanix.security.SecureStorage
import fi.rallanix.security.SecureStore
import fi.rallanix.security.TamperDetector
import fi.rallanix.security.TamperStatus
import fi.rallanix.session.SensitiveTransportClient
import fi.rallanix.support.AsyncCoalescer
import fi.rallanix.support.Constants.Keychain
import fi.rallanix.support.VersionConstants
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.Span
import java.security.KeyPair
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import java.security.spec.MGF1ParameterSpec
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Only a namespace; all state lives in Client instances and the Client companion.
 */
object Candle {
    /**
     * Building a second Client while one is current throws AlreadyInitialized. The property
     * initializers above init run first, in declaration order.
     */
    class Client(context: Context, val clientId: String) {
        internal val json: Json = GeneratedJson.json
        internal val transport = ApiHttpClient(context.applicationContext, clientId)
        private val storage: SecureStore
        /**
         * The tamper status is computed once here, during construction, so every later tamper
         * check in this client reads that same value.
         */
        private val tamperStatus: TamperStatus = TamperCheckReference(TamperDetector)(context)
        private val sensitiveTransport = SensitiveTransportClient()
        /**
         * Session opens are coalesced by access token string, so callers holding the same token
         * share one sensitiveTransport.open.
         */
        private val sessionOpens = AsyncCoalescer<String, Unit>()

        /**
         * Locks on the companion object, so two constructors racing cannot both pass the current
         * check. current is set only after storage and telemetry succeed. If either step throws,
         * current stays null and a later construction can try again.
         */
        init {
            synchronized(Client) {
                if (current != null) throw InitializationError.AlreadyInitialized
                // Any storage construction failure becomes SecureStorageError, and the original
                // cause is dropped.
                storage = runCatching { SecureStorage(context.applicationContext) }
                    .getOrElse { throw InitializationError.SecureStorageError }
                // Runs on every successful construction, including after reset.
                runCatching { Telemetry.initialize() }.getOrElse { throw InitializationError.StartMonitoringError }
                // Publishing last means shared never returns a client whose storage is unassigned.
                current = this
            }
        }

        // The signed-in user's authorization token.
        internal val accessToken: String? get() = storage.get(Keychain.AUTHORIZATION_TOKEN_SERVICE, Keychain.DEFAULT_ACCOUNT)

        /** The signed-in user's account ID, or null when nobody is signed in. */
        val currentUserId: String? get() = storage.get(Keychain.CURRENT_USER_ACCOUNT_SERVICE, Keychain.DEFAULT_ACCOUNT)

        /**
         * A missing privacy token throws IllegalStateException("No privacy token") rather than
         * returning null.
         */
        internal fun requirePrivacyToken(): String =
            checkNotNull(storage.get(Keychain.PRIVACY_TOKEN_SERVICE, Keychain.DEFAULT_ACCOUNT)) { "No privacy token" }

        // Attributes every operation's span carries.
        internal fun spanAttributes(): Map<String, String> = mapOf("client.id" to clientId, "sdk.version" to VersionConstants.VERSION)

        /**
         * Opens the device session for the signed-in user unless it is open; concurrent callers
         * share one open. Any failure becomes the operation's own session error.
         */
        suspend fun requireSensitiveSession(sessionError: () -> Throwable) {
            // With no stored token, this fails before any network work, using the caller's own
            // error.
            val token = accessToken ?: throw sessionError()
            try {
                // The lambda only runs for the open that is actually started; the other callers
                // with the same token wait on that one open.
                sessionOpens.run(token) { sensitiveTransport.open(clientId, token) }
            } catch (cancelled: CancellationException) {
                // Cancellation is rethrown as is, so a cancelled caller is not reported as a
                // session failure.
                throw cancelled
            } catch (failure: Throwable) {
                // Every other failure is replaced by the operation's error, and the original cause
                // is not attached.
                throw sessionError()
            }
        }

        /**
         * Supplies IllegalStateException as the session error for callers that have no
         * operation-specific one.
         */
        suspend fun connect() = requireSensitiveSession { IllegalStateException("Session unavailable") }

        /**
         * BackgroundTaskAction calls this and discards any failure it throws.
         */
        suspend fun runBackgroundTask() = connect()

        /**
         * Plain alias of getServicesCatalog.
         */
        suspend fun services(): List<Service> = getServicesCatalog()

        /**
         * Builds the operation object with this client and invokes it at once.
         */
        suspend fun getServicesCatalog(): List<Service> = GetServicesCatalogOperation(this)()

        suspend fun getServiceMetadata(serviceId: ServiceID): Service = getServiceMetadataOperation(this, serviceId)

        suspend fun getLinkedAccounts(): List<LinkedAccount> = getLinkedAccountsOperation(this)

        suspend fun getLinkedAccount(path: Operations.GetLinkedAccount.Input.Path): LinkedAccount =
            getLinkedAccountOperation(this, path)

        suspend fun getAssetAccounts(query: Operations.GetAssetAccounts.Input.Query): AssetAccountsResponse =
            getAssetAccountsOperation(query)

        suspend fun getAssetAccount(path: Operations.GetAssetAccount.Input.Path): AssetAccount = getAssetAccountOperation(path)

        suspend fun getTrades(query: Operations.GetTrades.Input.Query): TradesResponse = getTradesOperation(this, query)

        suspend fun getTrade(ref: TradeRef): Trade = GetTradeOperation(this, ref)()

        suspend fun getTradeQuotes(request: TradeQuotesRequest): TradeQuotesResponse = GetTradeQuotesOperation(this, request)()

        /** Starts a link, answers a challenge or selects another challenge type. */
        suspend fun linkAccount(request: LinkRequest): LinkAccountOutcome =
            Telemetry.spanSuspend("Client.linkAccount", spanAttributes()) { span ->
                val token = accessToken ?: throw LinkAccountError.NoActiveUser
                // The tamper check comes before the session open, so a blocked device never opens
                // a session for a link.
                if (tamperStatus.blocked) throw LinkAccountError.SecurityBlocked(tamperStatus.reason)
                requireSensitiveSession { LinkAccountError.SessionError }
                // The request is serialized before the I/O step, so a serialization error is
                // thrown without a request being made.
                val body = json.encodeToString(LinkRequest.serializer(), request)
                val response = onIo { linkAccountIo(this, span, token, body) }
                // 201 means linked and 428 means a challenge; both bodies go through decode, and a
                // bad body gives InvalidResponse. Any other status is mapped next.
                when (response.statusCode) {
                    201 -> LinkAccountOutcome.Linked(decode(response, LinkedAccount.serializer()) { LinkAccountError.InvalidResponse(it) })
                    // A service-side challenge is returned as an outcome, not thrown, so the
                    // caller can answer it with another linkAccount.
                    CHALLENGE_STATUS -> LinkAccountOutcome.Challenge(
                        decode(response, ChallengeRequestResponse.serializer()) { LinkAccountError.InvalidResponse(it) },
                    )
                    else -> throw (response.failure as? fi.rallanix.network.RawHttpFailure.LocalValidation)
                        ?.let { LinkAccountError.InvalidRequest(it.reason) }
                        ?: operationError(LinkAccountError::class.java, response)
                }
            }

        /**
         * Unlike link and trade execution, there is no tamper check here.
         */
        suspend fun unlinkAccount(path: Operations.DeleteLinkedAccount.Input.Path) {
            Telemetry.spanSuspend("Client.unlinkAccount", spanAttributes()) { span ->
                val token = accessToken ?: throw UnlinkAccountError.NoActiveUser
                requireSensitiveSession { UnlinkAccountError.SessionError }
                val response = onIo { unlinkAccountIo(this, span, token, path) }
                // Only 204 counts as success; even a 200 is passed to operationError.
                if (response.statusCode != 204) throw operationError(UnlinkAccountError::class.java, response)
            }
        }

        /** Executes a quote with the user's consent token and returns the trade it made. */
        suspend fun executeTrade(quote: TradeQuote, consentToken: String): Trade =
            Telemetry.spanSuspend("Client.executeTrade", spanAttributes()) { span ->
                val token = accessToken ?: throw ExecuteTradeError.NoActiveUser
                // Checked before the quote and the session, so a blocked device fails with
                // SecurityBlocked first.
                if (tamperStatus.blocked) throw ExecuteTradeError.SecurityBlocked(tamperStatus.reason)
                // A quote without a linked account fails here, before any session open or network
                // call.
                val linkedAccountId = quote.linkedAccountID ?: throw ExecuteTradeError.NetworkError("Quote has no linked account")
                requireSensitiveSession { ExecuteTradeError.SessionError }
                val response = onIo { executeTradeIo(this, span, token, consentToken, linkedAccountId, quote) }
                // Only 200 is success; any other status goes to operationError, and a 200 with an
                // unreadable body becomes NetworkError.
                if (response.statusCode != 200) throw operationError(ExecuteTradeError::class.java, response)
                decode(response, Trade.serializer()) { ExecuteTradeError.NetworkError(it) }
            }

        /**
         * Follows the executeTrade order without a tamper check. While it is suspended, its state
         * sits in CancelTradeContinuation.
         */
        suspend fun cancelTrade(ref: TradeRef, consentToken: String): Trade =
            Telemetry.spanSuspend("Client.cancelTrade", spanAttributes()) { span ->
                val token = accessToken ?: throw CancelTradeError.NoActiveUser
                // A session failure becomes CancelTradeError.SessionError.
                requireSensitiveSession { CancelTradeError.SessionError }
                val response = onIo { cancelTradeIo(this, span, token, consentToken, ref) }
                // Only 200 counts as success; any other status goes to operationError.
                if (response.statusCode != 200) throw operationError(CancelTradeError::class.java, response)
                // A 200 whose body is missing or cannot be decoded into a Trade becomes
                // NetworkError.
                decode(response, Trade.serializer()) { CancelTradeError.NetworkError(it) }
            }

        /** Deletes the signed-in user on the backend and forgets their tokens. */
        suspend fun signOut() {
            // No session is opened; a stored access token is enough.
            Telemetry.spanSuspend("Client.signOut", spanAttributes()) { span ->
                val token = accessToken ?: throw DeleteUserError.NoActiveUser
                val response = onIo { signOutIo(this, span, token) }
                // A failed backend delete throws here, before anything local is cleared, so the
                // user stays signed in locally.
                if (response.statusCode != 204) throw operationError(DeleteUserError::class.java, response)
                // A failure to close the transport is ignored and does not stop the token removal.
                runCatching { sensitiveTransport.close() }
                // The four entries are removed in list order. If one removal throws, forEach
                // stops, the entries after it stay stored, and KeychainError is thrown.
                runCatching {
                    listOf(
                        Keychain.AUTHORIZATION_TOKEN_SERVICE, Keychain.CURRENT_USER_ACCOUNT_SERVICE,
                        Keychain.USER_SESSION_STATE_SERVICE, Keychain.PRIVACY_TOKEN_SERVICE,
                    ).forEach { storage.remove(it, Keychain.DEFAULT_ACCOUNT) }
                }.getOrElse { throw DeleteUserError.KeychainError }
            }
        }

        /**
         * Exchanges the hosted sign-in's authorization code for the user's grant package, opens it
         * with [keyPair] (whose public key the authorize request carried) and stores the user's
         * tokens and session state.
         */
        suspend fun completeHostedAuthorization(
            authorizationCode: String,
            codeVerifier: String,
            encryptedGrantPackage: String,
            redirectUri: String,
            keyPair: KeyPair,
        ) {
            // Needs no stored access token; this call is what stores one.
            Telemetry.spanSuspend("Client.completeHostedAuthorization", spanAttributes()) { span ->
                val response = onIo {
                    completeHostedAuthorizationIo(this, span, authorizationCode, codeVerifier, encryptedGrantPackage, redirectUri)
                }
                // A null status (a transport failure) puts the failure into the
                // IllegalStateException message instead of a status.
                check(response.statusCode == 200) { "Hosted authorization failed: ${response.statusCode ?: response.failure}" }
                val token = decode(response, OAuthTokenResponse.serializer()) { IllegalStateException(it) }
                // The token response carries the sealed package as a JSON string, which is decoded
                // a second time here.
                val sealed = json.decodeFromString(EncryptedHostedGrantPackageCompanion.serializer(), token.encryptedGrantPackage)
                // The decrypted plaintext is itself JSON for the grant.
                val grant = json.decodeFromString(HostedGrantPackageCompanion.serializer(), openGrantPackage(sealed, keyPair))
                // The puts are not atomic; if a later put throws, the earlier values stay stored.
                storage.put(Keychain.AUTHORIZATION_TOKEN_SERVICE, Keychain.DEFAULT_ACCOUNT, grant.grantToken)
                storage.put(Keychain.CURRENT_USER_ACCOUNT_SERVICE, Keychain.DEFAULT_ACCOUNT, grant.userId)
                storage.put(
                    Keychain.USER_SESSION_STATE_SERVICE, Keychain.DEFAULT_ACCOUNT,
                    json.encodeToString(UserSessionState.serializer(), grant.sessionState),
                )
                // When the grant has no privacy token, any privacy token already stored is left as
                // it was.
                grant.privacyToken?.let { storage.put(Keychain.PRIVACY_TOKEN_SERVICE, Keychain.DEFAULT_ACCOUNT, it) }
            }
        }

        // RSA-OAEP (SHA-256) unwraps the AES key, AES-GCM opens the package.
        private fun openGrantPackage(sealed: EncryptedHostedGrantPackage, keyPair: KeyPair): String {
            // Uses the basic Base64 alphabet, so URL-safe input makes decode throw
            // IllegalArgumentException.
            val decoder = Base64.getDecoder()
            val rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
            // Giving the spec explicitly fixes MGF1 to SHA-256 too, rather than leaving it to the
            // provider's default.
            rsa.init(
                Cipher.DECRYPT_MODE, keyPair.private,
                OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT),
            )
            // The RSA step only unwraps the raw AES key bytes; the package content is decrypted by
            // AES below.
            val key = SecretKeySpec(rsa.doFinal(decoder.decode(sealed.encryptedKey)), "AES")
            val aes = Cipher.getInstance("AES/GCM/NoPadding")
            // Uses a 128-bit GCM tag; doFinal checks it and throws AEADBadTagException when the
            // ciphertext, IV or key do not match.
            aes.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, decoder.decode(sealed.iv)))
            // Bytes are read as UTF-8 JSON.
            return String(aes.doFinal(decoder.decode(sealed.ciphertext)), Charsets.UTF_8)
        }

        /**
         * A null body and a body that fails to decode both end in the same error, with a fixed
         * message; the decoding exception itself is discarded.
         */
        private inline fun <T> decode(
            response: RawHttpResponse,
            serializer: kotlinx.serialization.KSerializer<T>,
            error: (String) -> Throwable,
        ): T = response.body?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() }
            ?: throw error("failed to decode a successful response body")

        // Error builders the operation bodies call, one per operation.
        internal fun servicesCatalogError(response: RawHttpResponse) = operationError(ServiceMetadataError::class.java, response)
        /**
         * Shares ServiceMetadataError with servicesCatalogError, so both operations fail with the
         * same error type.
         */
        internal fun getServiceMetadataError(response: RawHttpResponse) = operationError(ServiceMetadataError::class.java, response)
        internal fun getLinkedAccountsError(response: RawHttpResponse) = operationError(GetLinkedAccountsError::class.java, response)
        internal fun getLinkedAccountError(response: RawHttpResponse) = operationError(GetLinkedAccountError::class.java, response)
        internal fun asGetAssetAccountsError(response: RawHttpResponse) = operationError(GetAssetAccountsError::class.java, response)
        internal fun asGetAssetAccountError(response: RawHttpResponse) = operationError(GetAssetAccountError::class.java, response)
        internal fun getTradesError(response: RawHttpResponse) = operationError(GetTradesError::class.java, response)
        internal fun tradeError(response: RawHttpResponse) = operationError(GetTradeError::class.java, response)
        internal fun tradeQuotesError(response: RawHttpResponse) = operationError(GetTradeQuotesError::class.java, response)

        /**
         * Builds the case of an operation's sealed error that its category interface ties to the
         * response: a transport failure gives its NetworkError, a status its payload case (the
         * body decoded into the payload type the case declares), any other status or an
         * undecodable payload UnexpectedStatusCode.
         */
        internal fun <E : Throwable> operationError(type: Class<E>, response: RawHttpResponse): E {
            // Only nested classes declared directly in the error type that also extend it count as
            // cases.
            val cases = type.declaredClasses.filter { type.isAssignableFrom(it) }
            // Each case must have exactly one constructor; single throws otherwise. The instance
            // is cast back to the error type.
            fun build(case: Class<*>?, argument: Any) = case?.constructors?.single()?.newInstance(argument)?.let(type::cast)
            // A null status means a transport failure. The NetworkError case gets the failure's
            // string, and a type with no such case throws IllegalStateException.
            val status = response.statusCode
                ?: return build(cases.firstOrNull { it.simpleName == "NetworkError" }, response.failure.toString())
                    ?: throw IllegalStateException(response.failure.toString())
            // Statuses outside the map, such as 400 or 502, have no category and go straight to
            // the unexpected case.
            val category = STATUS_CATEGORIES[status]
            // For 429, this picks the first case implementing TooManyRequestsError, if the type
            // declares one.
            val case = category?.let { c -> cases.firstOrNull { c.isAssignableFrom(it) } }
            val payload = case?.let {
                runCatching {
                    // The body is decoded into the constructor's single parameter type. A null
                    // body throws inside runCatching, so it counts as an undecodable payload.
                    json.decodeFromString(serializer(it.constructors.single().genericParameterTypes.single()), response.body!!)
                }.getOrNull()
            }
            // Example: a 429 with a non-JSON body leaves payload null, so the
            // UnexpectedStatusError case is built with 429. first throws if the type declares no
            // such case.
            return payload?.let { build(case, it) }
                ?: build(cases.first { UnexpectedStatusError::class.java.isAssignableFrom(it) }, status)!!
        }

        companion object {
            /**
             * Volatile, so shared reads outside the lock see the latest client or the cleared
             * null.
             */
            @Volatile private var current: Client? = null

            /** The client the host app set up; throws when none was. */
            @JvmStatic
            val shared: Client
                get() = current ?: throw IllegalStateException("Candle.Client is not initialized")

            /** The status the link endpoint answers with when the service asks for a challenge. */
            internal const val CHALLENGE_STATUS = 428

            /**
             * Maps a status to the category interface an error case implements; operationError
             * uses it to pick the case for a status.
             */
            private val STATUS_CATEGORIES = mapOf(
                401 to UnauthorizedError::class.java,
                403 to ForbiddenError::class.java,
                404 to NotFoundError::class.java,
                409 to ConflictError::class.java,
                410 to GoneError::class.java,
                422 to UnprocessableContentError::class.java,
                429 to TooManyRequestsError::class.java,
                500 to InternalServerError::class.java,
                504 to GatewayTimeoutError::class.java,
            )

            /** W3C traceparent of [span], sent with each request. */
            @JvmStatic
            fun traceId(span: Span): String = span.spanContext.let { "00-${it.traceId}-${it.spanId}-${it.traceFlags.asHex()}" }

            /** Forgets the shared client, so that a host (or a test) can set one up again. */
            @JvmStatic
            internal fun reset() {
                // Closes the current client's transport before forgetting it; without a current
                // client, nothing happens.
                current?.transport?.close()
                // Not under the lock that init takes.
                current = null
            }
        }
    }
}
