/*
 * The backend replacement: the SDK's backend can't be had here, so this small working server stands in
 * for it on this machine, written from the SDK's own generated clients and models. It serves the REST
 * API (services, OAuth, users, billing stand-in, linked accounts with a challenge flow, asset accounts,
 * trades, quotes), the device WebSocket (DeviceSocketHub) and an OTLP/HTTP traces collector that counts
 * spans, on 127.0.0.1 over plain HTTP and, through TlsFront, over TLS with a self-signed certificate.
 * Tests and the example start it in-process with BackendStub.start(); `main` runs it on a fixed port.
 */
package stubs

import fi.rallanix.generated.http.models.*
import fi.rallanix.generated.ws.models.DeviceNetworkRequest
import fi.rallanix.generated.ws.models.DeviceNetworkResponse
import fi.rallanix.network.GeneratedJson
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.header
import io.ktor.server.request.path
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import java.security.cert.X509Certificate
import java.util.UUID
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class BackendStub private constructor(requestedPort: Int, requestedTlsPort: Int) {
    internal val state = StubState { httpUrl }
    /** The device WebSocket's server side. */
    val devices = DeviceSocketHub(state)
    private val server: EmbeddedServer<*, *> =
        embeddedServer(CIO, port = requestedPort, host = "127.0.0.1") { routes() }.start(wait = false)

    val port: Int = runBlocking { server.engine.resolvedConnectors().first().port }
    private val tls = TlsFront(port, requestedTlsPort)

    val httpUrl: String get() = "http://127.0.0.1:$port"
    val httpsUrl: String get() = "https://127.0.0.1:${tls.port}"
    val wsHost: String get() = "127.0.0.1:$port"
    val wsUrl: String get() = "ws://$wsHost/"
    val wssHost: String get() = "127.0.0.1:${tls.port}"
    val wssUrl: String get() = "wss://$wssHost/"
    val otlpUrl: String get() = "$httpUrl/v1/traces"

    /** The TLS port's self-signed certificate and its pin ("sha256/<base64 SPKI hash>"). */
    val certificate: X509Certificate get() = tls.certificate
    val certificatePem: String get() = tls.heldCertificate.certificatePem()
    val certHash: String get() = tls.certHash

    /** Spans received so far on the OTLP endpoint. */
    val spanCount: Int get() = state.spanCount.get()

    /** The code the last SMS challenge "sent" (the stub prints it too). */
    val lastSentCode: String? get() = state.lastSentCode

    suspend fun sendDirectedRequest(userToken: String, request: DeviceNetworkRequest, timeoutMillis: Long = 15_000): DeviceNetworkResponse =
        devices.sendDirectedRequest(userToken, request, timeoutMillis)

    fun dropConnections() = devices.dropConnections()

    /** A signed-in user's credentials, as the hosted sign-in's grant package carries them. */
    data class SignedInUser(val userID: UUID, val token: String, val privacyToken: String)

    /** Signs in the user of [identityToken] (made on first use) without the OAuth round trip, for tests. */
    fun signIn(identityToken: String = "user-${UUID.randomUUID()}"): SignedInUser =
        state.user(identityToken).let { SignedInUser(it.id, it.token, it.privacyToken) }

    /** Makes every open quote expired, so executing one gives the gone answer. */
    fun expireQuotes() = state.expireQuotes()

    fun stop() {
        tls.close()
        server.stop(100, 1000)
    }

    private fun Application.routes() {
        install(WebSockets)
        // The device socket's credentials are checked before the upgrade: a refusal is a plain 401.
        intercept(ApplicationCallPipeline.Plugins) {
            if (call.request.path() == "/" && call.request.header("upgrade").equals("websocket", ignoreCase = true)) {
                devices.rejectReason(call.request.headers)?.let { reason ->
                    call.respondText(badUser(reason), ContentType.Application.Json, HttpStatusCode.Unauthorized)
                    finish()
                }
            }
        }
        routing {
            webSocket("/") { devices.serve(call.request.headers, this) }

            // ---- services ----
            get("/services") {
                if (call.request.header("x-candle-app-key").isNullOrBlank()) return@get call.badApp()
                call.send(200, kotlinx.serialization.builtins.ListSerializer(Service.serializer()), state.services.map(state::serviceModel))
            }
            get("/services/{id}") {
                if (call.request.header("x-candle-app-key").isNullOrBlank()) return@get call.badApp()
                val service = state.services.firstOrNull { it.wireId == call.parameters["id"] }
                    ?: return@get call.fail(404, NotFoundAppErrorResponse.serializer(),
                        NotFoundAppErrorResponse(NotFoundAppErrorResponseKind.NOT_FOUND_APP, "No service ${call.parameters["id"]}"))
                call.send(200, Service.serializer(), state.serviceModel(service))
            }
            get("/logos/{file}") {
                val service = state.services.firstOrNull { "${it.wireId}.png" == call.parameters["file"] }
                    ?: return@get call.respond(HttpStatusCode.NotFound)
                call.respondBytes(PlaceholderPng.disc(service.accentColor), ContentType.Image.PNG)
            }

            // ---- OAuth ----
            post("/oauth/authorize") {
                val request = call.body(OAuthAuthorizeRequest.serializer()) ?: return@post
                val key = GrantPackageCrypto.parsePublicKey(request.grantPackagePublicKey)
                if (key == null || request.clientID.isBlank() || request.codeChallenge.isBlank() || request.identityToken.isBlank()) {
                    return@post call.schemaInvalid("clientID, codeChallenge, identityToken and an RSA grantPackagePublicKey are required")
                }
                val (code, user) = state.authorize(request, key)
                call.send(200, OAuthAuthorizeResponse.serializer(), OAuthAuthorizeResponse(
                    authorizationCode = code,
                    redirectURI = request.redirectURI,
                    state = request.state,
                    transientGrantPackage = OAuthAuthorizeResponseTransientGrantPackage(user.token, user.sessionState, user.id),
                ))
            }
            post("/oauth/token") {
                val request = call.body(OAuthTokenRequest.serializer()) ?: return@post
                val grant = state.redeem(request.authorizationCode)
                if (grant == null || grant.request.clientID != request.clientID || grant.request.redirectURI != request.redirectURI ||
                    !GrantPackageCrypto.verifierMatches(request.codeVerifier, grant.request.codeChallenge)
                ) {
                    return@post call.fail(401, BadAuthorizationUserOrAppErrorResponse.serializer(),
                        BadAuthorizationUserOrAppErrorResponse(BadAuthorizationUserOrAppErrorResponseKind.BAD_AUTHORIZATION_APP,
                            "The authorization code, code verifier, redirect URI or client ID does not match"))
                }
                val user = grant.user
                val sealed = grant.request.encryptedGrantPackage ?: run {
                    val grantPackage = buildJsonObject {
                        put("grantToken", user.token)
                        put("sessionState", GeneratedJson.json.encodeToJsonElement(UserSessionState.serializer(), user.sessionState))
                        put("userID", user.id.toString())
                        put("privacyToken", user.privacyToken)
                    }.toString()
                    val fields = GrantPackageCrypto.seal(grantPackage.toByteArray(Charsets.UTF_8), grant.publicKey)
                    buildJsonObject { fields.forEach { (k, v) -> put(k, v) } }.toString()
                }
                call.send(200, OAuthTokenResponse.serializer(), OAuthTokenResponse(sealed, OAuthTokenResponseTokenType.BEARER))
            }

            // ---- users ----
            delete("/users") {
                val user = call.user(privacy = false) { badUserOrApp(it) } ?: return@delete
                state.deleteUser(user)
                call.respond(HttpStatusCode.NoContent)
            }
            get("/users/key-envelope") {
                val user = call.user(privacy = false) { badUser(it) } ?: return@get
                val envelope = user.keyEnvelope
                    ?: return@get call.fail(404, NotFoundUserKeyEnvelopeErrorResponse.serializer(),
                        NotFoundUserKeyEnvelopeErrorResponse(NotFoundUserKeyEnvelopeErrorResponseKind.NOT_FOUND_USER_KEY_ENVELOPE, "No key envelope stored"))
                call.send(200, UserKeyEnvelope.serializer(), envelope)
            }
            post("/users/key-envelope") {
                val user = call.user(privacy = false) { badUser(it) } ?: return@post
                val request = call.body(PutUserKeyEnvelopeRequest.serializer()) ?: return@post
                call.send(200, UserSessionState.serializer(), state.putKeyEnvelope(user, request))
            }
            post("/users/encrypted-sync/reset") {
                val user = call.user(privacy = false) { badUser(it) } ?: return@post
                call.send(200, UserSessionState.serializer(), state.resetEncryptedSync(user))
            }
            post("/_session") {
                // The session call carries only the headers its configuration adds; a bearer token, when sent, must be valid.
                if (call.request.header("authorization") != null) call.user(privacy = false) { badUser(it) } ?: return@post
                call.respond(HttpStatusCode.NoContent)
            }

            // ---- billing: a plain stand-in that answers unpaid ----
            get("/users/billing") {
                call.user(privacy = false) { badUser(it) } ?: return@get
                call.send(200, UserBillingStatusResponse.serializer(), unpaidStatus())
            }
            post("/users/billing/checkout") {
                call.user(privacy = false) { badUser(it) } ?: return@post
                call.send(200, BillingURLResponse.serializer(), BillingURLResponse("$httpUrl/billing/checkout/${UUID.randomUUID()}"))
            }
            post("/users/billing/portal") {
                call.user(privacy = false) { badUser(it) } ?: return@post
                call.send(200, BillingURLResponse.serializer(), BillingURLResponse("$httpUrl/billing/portal/${UUID.randomUUID()}"))
            }
            get("/billing/{page}/{id}") {
                call.respondText("Billing is a stand-in in this backend replacement: nothing to pay here.\n")
            }
            post("/users/billing/delegation-consent") {
                call.user(privacy = false) { badUser(it) } ?: return@post
                call.fail(402, MissingDelegationConsentBillingErrorResponse.serializer(),
                    MissingDelegationConsentBillingErrorResponse(MissingDelegationConsentBillingErrorResponseKind.MISSING_DELEGATION_CONSENT_BILLING,
                        "Delegation consent cannot be recorded while billing is unpaid"))
            }

            // ---- linked accounts ----
            get("/linked-accounts") {
                val user = call.user { badUser(it) } ?: return@get
                val links = state.activeLinks(user, null)!!
                call.send(200, kotlinx.serialization.builtins.ListSerializer(LinkedAccount.serializer()), links.map { it.account })
            }
            post("/linked-accounts") {
                val user = call.user { linkBadUser(it) } ?: return@post
                val request = call.body(LinkRequest.serializer()) ?: return@post
                when (val outcome = state.link(user, request)) {
                    is Outcome.Ok -> call.send(201, LinkedAccount.serializer(), outcome.value)
                    is Outcome.Fail -> call.answer(outcome.status, outcome.body)
                }
            }
            get("/linked-accounts/{id}") {
                val user = call.user { badUser(it) } ?: return@get
                val record = call.linkRecord(user) ?: return@get
                call.send(200, LinkedAccount.serializer(), record.account)
            }
            delete("/linked-accounts/{id}") {
                val user = call.user { badUser(it) } ?: return@delete
                val id = call.uuidParameter("id") ?: return@delete
                val record = synchronized(state) { user.links[id] }
                    ?: return@delete call.notFoundLinkedAccount()
                val wasLinked = synchronized(state) { (!record.unlinked).also { record.unlinked = true } }
                if (!wasLinked) {
                    return@delete call.fail(409, AlreadyUnlinkedLinkedAccountErrorResponse.serializer(),
                        AlreadyUnlinkedLinkedAccountErrorResponse(AlreadyUnlinkedLinkedAccountErrorResponseKind.ALREADY_UNLINKED_LINKED_ACCOUNT, "The linked account is already unlinked"))
                }
                call.respond(HttpStatusCode.NoContent)
            }

            // ---- asset accounts ----
            get("/linked-accounts/asset-accounts") {
                val user = call.user { badUser(it) } ?: return@get
                val links = call.filteredLinks(user) ?: return@get
                val kind = call.request.queryParameters["assetKind"]
                val accounts = links.flatMap(state::assetAccountsOf).filter { kind == null || state.kindOf(it) == kind }
                call.send(200, AssetAccountsResponse.serializer(), AssetAccountsResponse(
                    linkedAccounts = links.map(state::statusRef),
                    assetAccounts = accounts,
                ))
            }
            get("/linked-accounts/{id}/asset-accounts/{kind}/{serviceAccountID}") {
                val user = call.user { badUserOrLinked(it) } ?: return@get
                val id = call.uuidParameter("id") ?: return@get
                val record = state.activeLinks(user, id.toString())?.firstOrNull()
                val account = record?.let(state::assetAccountsOf)?.firstOrNull {
                    state.kindOf(it) == call.parameters["kind"] && it.serviceAccountIDOf() == call.parameters["serviceAccountID"]
                } ?: return@get call.fail(404, NotFoundUserOrLinkedAccountOrAssetAccountErrorResponse.serializer(),
                    NotFoundUserOrLinkedAccountOrAssetAccountErrorResponse(
                        if (record == null) NotFoundUserOrLinkedAccountOrAssetAccountErrorResponseKind.NOT_FOUND_LINKED_ACCOUNT else NotFoundUserOrLinkedAccountOrAssetAccountErrorResponseKind.NOT_FOUND_ASSET_ACCOUNT,
                        if (record == null) "No such linked account" else "No such asset account"))
                call.send(200, AssetAccount.serializer(), account)
            }

            // ---- trades ----
            get("/linked-accounts/trades") {
                val user = call.user { badUser(it) } ?: return@get
                val links = call.filteredLinks(user) ?: return@get
                val q = call.request.queryParameters
                val span = q["dateTimeSpan"]?.let { state.dateTimeFilter(it) ?: return@get call.schemaInvalid("dateTimeSpan must be an ISO-8601 duration or start/end interval") }
                val trades = state.tradesOf(user, links).filter { t ->
                    (span == null || span(t.dateTime)) &&
                        (q["gainedAssetKind"] == null || state.kindOf(t.to) == q["gainedAssetKind"]) &&
                        (q["lostAssetKind"] == null || state.kindOf(t.from) == q["lostAssetKind"]) &&
                        (q["counterpartyKind"] == null || state.kindOf(t.counterparty) == q["counterpartyKind"])
                }
                call.send(200, TradesResponse.serializer(), TradesResponse(links.map(state::statusRef), trades))
            }
            post("/linked-accounts/trade") {
                val user = call.user { badUserOrLinked(it) } ?: return@post
                val ref = call.body(TradeRef.serializer()) ?: return@post
                val trade = state.findTrade(user, ref) ?: return@post call.notFoundTrade()
                call.send(200, Trade.serializer(), trade)
            }
            delete("/linked-accounts/trade") {
                val user = call.user { badUserOrLinked(it) } ?: return@delete
                if (call.request.header("x-candle-consent-token").isNullOrBlank()) return@delete call.noConsent()
                val ref = call.body(TradeRef.serializer()) ?: return@delete
                val trade = state.findTrade(user, ref) ?: return@delete call.notFoundTrade()
                call.send(200, Trade.serializer(), state.cancelTrade(user, trade))
            }
            post("/linked-accounts/trades/quotes") {
                val user = call.user { badUser(it) } ?: return@post
                val request = call.body(TradeQuotesRequest.serializer()) ?: return@post
                val links = state.activeLinks(user, request.linkedAccountIDs)
                    ?: return@post call.schemaInvalid("linkedAccountIDs must be comma-separated UUIDs")
                call.send(200, TradeQuotesResponse.serializer(), state.quotes(user, request, links))
            }
            post("/linked-accounts/trades") {
                val user = call.user { badUserOrLinked(it) } ?: return@post
                if (call.request.header("x-candle-consent-token").isNullOrBlank()) return@post call.noConsent()
                val context = call.body(TradeQuoteContext.serializer()) ?: return@post
                when (val outcome = state.execute(user, context)) {
                    is Outcome.Ok -> call.send(200, Trade.serializer(), outcome.value)
                    is Outcome.Fail -> call.answer(outcome.status, outcome.body)
                }
            }

            // ---- OTLP/HTTP traces collector ----
            post("/v1/traces") {
                var body = call.receive<ByteArray>()
                if (call.request.header("content-encoding").equals("gzip", ignoreCase = true)) {
                    body = GZIPInputStream(body.inputStream()).readBytes()
                }
                state.spanCount.addAndGet(OtlpSpanCounter.countSpans(body))
                call.respondBytes(ByteArray(0), ContentType.parse("application/x-protobuf"))
            }
        }
    }

    // ---- answers ----
    private suspend fun ApplicationCall.answer(status: Int, body: String) =
        respondText(body, ContentType.Application.Json, HttpStatusCode.fromValue(status))

    private suspend fun <T> ApplicationCall.send(status: Int, serializer: KSerializer<T>, value: T) =
        answer(status, GeneratedJson.json.encodeToString(serializer, value))

    private suspend fun <T> ApplicationCall.fail(status: Int, serializer: KSerializer<T>, value: T) = send(status, serializer, value)

    /** The request body as [serializer] reads it, or null after answering 422. */
    private suspend fun <T> ApplicationCall.body(serializer: KSerializer<T>): T? =
        runCatching { GeneratedJson.json.decodeFromString(serializer, receiveText()) }
            .getOrElse { schemaInvalid("The request body is not a valid ${serializer.descriptor.serialName.substringAfterLast('.')}: ${it.message}"); null }

    private suspend fun ApplicationCall.schemaInvalid(message: String) = fail(422, SchemaInvalidRequestErrorResponse.serializer(),
        SchemaInvalidRequestErrorResponse(SchemaInvalidRequestErrorResponseKind.SCHEMA_INVALID_REQUEST, message))

    /** The user the bearer token names (and whose privacy token is sent, when [privacy]), or null after answering 401. */
    private suspend fun ApplicationCall.user(privacy: Boolean = true, unauthorized: (String) -> String): StubUser? {
        val header = request.header("authorization")
        val user = header?.takeIf { it.startsWith("Bearer ") }?.let { state.userByToken(it.removePrefix("Bearer ")) }
        val reason = when {
            header == null -> "The authorization header is missing"
            user == null -> "The bearer token is not valid"
            privacy && request.header("x-candle-privacy-token") == null -> "The x-candle-privacy-token header is missing"
            privacy && request.header("x-candle-privacy-token") != user.privacyToken -> "The privacy token is not valid"
            else -> return user
        }
        answer(401, unauthorized(reason))
        return null
    }

    private suspend fun ApplicationCall.uuidParameter(name: String): UUID? =
        runCatching { UUID.fromString(parameters[name]) }.getOrNull() ?: run { schemaInvalid("$name must be a UUID"); null }

    private suspend fun ApplicationCall.linkRecord(user: StubUser): LinkRecord? {
        val id = uuidParameter("id") ?: return null
        return state.activeLinks(user, id.toString())?.firstOrNull() ?: run { notFoundLinkedAccount(); null }
    }

    /** The active links the linkedAccountIDs query names (all when absent), or null after answering 422/404. */
    private suspend fun ApplicationCall.filteredLinks(user: StubUser): List<LinkRecord>? {
        val ids = request.queryParameters["linkedAccountIDs"]
        val links = state.activeLinks(user, ids) ?: run { schemaInvalid("linkedAccountIDs must be comma-separated UUIDs"); return null }
        if (ids != null && links.size < ids.split(',').toSet().size) { notFoundLinkedAccount(); return null }
        return links
    }

    private suspend fun ApplicationCall.notFoundLinkedAccount() = fail(404, NotFoundUserOrLinkedAccountErrorResponse.serializer(),
        NotFoundUserOrLinkedAccountErrorResponse(NotFoundUserOrLinkedAccountErrorResponseKind.NOT_FOUND_LINKED_ACCOUNT, "No such linked account"))

    private suspend fun ApplicationCall.notFoundTrade() = fail(404, NotFoundUserOrLinkedAccountOrTradeErrorResponse.serializer(),
        NotFoundUserOrLinkedAccountOrTradeErrorResponse(NotFoundUserOrLinkedAccountOrTradeErrorResponseKind.NOT_FOUND_TRADE, "No such trade"))

    private suspend fun ApplicationCall.noConsent() = answer(401, badUserOrLinked("The x-candle-consent-token header is missing"))

    private suspend fun ApplicationCall.badApp() = fail(401, BadAuthorizationAppErrorResponse.serializer(),
        BadAuthorizationAppErrorResponse(BadAuthorizationAppErrorResponseKind.BAD_AUTHORIZATION_APP, "The x-candle-app-key header is missing"))

    private fun badUser(message: String) = state.encode(BadAuthorizationUserErrorResponse.serializer(),
        BadAuthorizationUserErrorResponse(BadAuthorizationUserErrorResponseKind.BAD_AUTHORIZATION_USER, message))

    private fun badUserOrApp(message: String) = state.encode(BadAuthorizationUserOrAppErrorResponse.serializer(),
        BadAuthorizationUserOrAppErrorResponse(BadAuthorizationUserOrAppErrorResponseKind.BAD_AUTHORIZATION_USER, message))

    private fun badUserOrLinked(message: String) = state.encode(BadAuthorizationUserOrLinkedAccountErrorResponse.serializer(),
        BadAuthorizationUserOrLinkedAccountErrorResponse(BadAuthorizationUserOrLinkedAccountErrorResponseKind.BAD_AUTHORIZATION_USER, message))

    private fun linkBadUser(message: String) = state.encode(
        BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse.serializer(),
        BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse(
            BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind.USER, message))

    private fun unpaidStatus() = UserBillingStatusResponse(
        billingPlan = IndividualBillingPlan.UNPAID,
        creditsRemaining = java.math.BigDecimal.ZERO,
        creditsUsed = java.math.BigDecimal.ZERO,
        currentPeriodEnd = java.time.LocalDate.now().plusMonths(1).withDayOfMonth(1).toString() + "T00:00:00Z",
        currentPeriodStart = java.time.LocalDate.now().withDayOfMonth(1).toString() + "T00:00:00Z",
        delegationConsentGranted = false,
        monthlyCreditLimit = java.math.BigDecimal.ZERO,
        payerKind = BillingPayerKind.USER,
    )

    private fun AssetAccount.serviceAccountIDOf(): String = when (this) {
        is FiatAccount -> serviceAccountID; is CryptoAccount -> serviceAccountID; is StockAccount -> serviceAccountID; is TransportAccount -> serviceAccountID
    }

    companion object {
        /** Starts the replacement on 127.0.0.1 (plain HTTP/WS on [port], TLS on [tlsPort]); 0 picks a free port. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, tlsPort: Int = 0): BackendStub = BackendStub(port, tlsPort)

        /** `mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.BackendStub [-Dexec.args=PORT]`: PORT (8787) and PORT+1 for TLS. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: 8787
            val stub = start(port, port + 1)
            Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
            println(
                """
                |Backend replacement running (stops with Ctrl-C)
                |  REST API        ${stub.httpUrl}   (TLS: ${stub.httpsUrl})
                |  device socket   ${stub.wsUrl}   (TLS: ${stub.wssUrl}, pin ${stub.certHash})
                |  OTLP traces     ${stub.otlpUrl}
                |  SDK settings    -Drallanix.apiUrl=${stub.httpUrl} -Drallanix.otlpEndpoint=${stub.otlpUrl}
                |                  -Drallanix.wsHost=${stub.wssHost} -Drallanix.wsCertHash=${stub.certHash.removePrefix("sha256/")}
                """.trimMargin(),
            )
            Thread.currentThread().join()
        }
    }
}
