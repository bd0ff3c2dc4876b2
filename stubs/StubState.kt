/*
 * Part of the backend replacement (the real backend can't be had here): its in-memory state and rules.
 * Users come from the hosted sign-in (keyed by identity token, reached by their bearer token); each
 * user has linked accounts made through a challenge flow, the asset accounts and trade history that
 * linking brings, quotes priced from the request, and trades made by executing a quote. Every answer
 * is computed from this state; nothing is canned.
 */
package stubs

import fi.rallanix.generated.http.models.*
import fi.rallanix.network.GeneratedJson
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.PublicKey
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.Period
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.jsonPrimitive

/** One service of the catalog, with the sandbox account a link signs into. */
internal class StubService(
    val id: ServiceID,
    val displayName: String,
    val accentColor: String,
    val password: String,
    val phoneNumber: String,
    val assetKinds: List<String>,
) {
    /** The id as it goes on the wire (the enum's serial name). */
    val wireId: String = GeneratedJson.json.encodeToJsonElement(ServiceID.serializer(), id).jsonPrimitive.content
}

internal class StubUser(val id: UUID, val identityToken: String, val token: String, val privacyToken: String) {
    var sessionState = UserSessionState(
        identityProvider = UserIdentityProvider.GOOGLE,
        encryptedSyncState = EncryptedSyncState.DISABLED,
        privacyKeyGeneration = 1,
        webauthnUserHandle = UUID.randomUUID().toString(),
    )
    var keyEnvelope: UserKeyEnvelope? = null
    val links = LinkedHashMap<UUID, LinkRecord>()
    val challenges = HashMap<String, PendingLink>()
    val trades = mutableListOf<Trade>()
    val cancelledTrades = mutableListOf<Trade>()
    val quotes = HashMap<String, QuoteRecord>()
}

internal class LinkRecord(val account: LinkedAccount, val service: StubService, val assetAccounts: List<AssetAccount>) {
    var unlinked = false
    /**
     * Every link starts with the same fixed fiat balance of 2500.00 in this stub, rather than a
     * balance read from the linked service; execute and cancelTrade then move it, and
     * assetAccountsOf reports it in place of the FiatAccount's own balance.
     */
    var fiatBalance: BigDecimal = BigDecimal("2500.00")
}

/** A link waiting for the answer to [type]. */
internal class PendingLink(val service: StubService, var type: ChallengeType, val createdAt: Instant) {
    var code: String? = null
}

internal class QuoteRecord(val linkedAccountID: UUID, val quote: TradeQuote, val expiresAt: Instant) {
    var executed = false
}

/** An outcome the HTTP layer turns into a status and body. */
internal sealed interface Outcome<out T> {
    data class Ok<T>(val value: T) : Outcome<T>
    data class Fail(val status: Int, val body: String) : Outcome<Nothing>
}

internal class StubState(val baseUrl: () -> String) {
    private val random = SecureRandom()
    val spanCount = AtomicInteger()
    @Volatile var lastSentCode: String? = null

    val services: List<StubService> = listOf(
        StubService(ServiceID.SANDBOX, "Sandbox Bank", "#2E7D32", "sandbox-password", "+15550100042", listOf("fiat", "crypto", "stock")),
    ) + ServiceID.entries.filter { it != ServiceID.SANDBOX }.take(3).mapIndexed { i, id ->
        val name = id.name.lowercase().split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
        StubService(id, name, listOf("#1565C0", "#C62828", "#6A1B9A")[i], "${id.name.lowercase()}-password", "+1555010007$i",
            listOf(listOf("fiat", "crypto"), listOf("fiat", "stock"), listOf("fiat", "transport"))[i])
    }

    fun service(id: ServiceID) = services.firstOrNull { it.id == id }
    fun serviceModel(s: StubService) = Service(
        id = s.id,
        displayName = s.displayName,
        logoURL = "${baseUrl()}/logos/${s.wireId}.png",
        accentColor = s.accentColor,
    )

    // ---- users and OAuth ----
    private val usersByIdentity = HashMap<String, StubUser>()
    private val usersByToken = HashMap<String, StubUser>()

    class AuthorizationGrant(
        val user: StubUser,
        val request: OAuthAuthorizeRequest,
        val publicKey: PublicKey,
    ) { var used = false }
    private val grants = HashMap<String, AuthorizationGrant>()

    fun userByToken(token: String): StubUser? = synchronized(this) { usersByToken[token] }

    private fun token(bytes: Int = 24): String =
        java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))

    /** The user of [identityToken], made on first use. */
    fun user(identityToken: String): StubUser = synchronized(this) {
        usersByIdentity.getOrPut(identityToken) {
            // Any identity token is taken as it is: the stub checks nothing about it and makes a
            // new user with fresh random bearer and privacy tokens the first time the token is
            // seen, so a sign-in here never fails because of a bad identity.
            StubUser(UUID.randomUUID(), identityToken, token(), token()).also { usersByToken[it.token] = it }
        }
    }

    fun authorize(request: OAuthAuthorizeRequest, publicKey: PublicKey): Pair<String, StubUser> = synchronized(this) {
        val user = user(request.identityToken)
        val code = token()
        grants[code] = AuthorizationGrant(user, request, publicKey)
        code to user
    }

    /** Takes a single-use authorization code. */
    fun redeem(code: String): AuthorizationGrant? = synchronized(this) {
        grants[code]?.takeUnless { it.used }?.also { it.used = true }
    }

    fun deleteUser(user: StubUser) = synchronized(this) {
        usersByIdentity.remove(user.identityToken)
        usersByToken.remove(user.token)
    }

    fun resetEncryptedSync(user: StubUser): UserSessionState = synchronized(this) {
        user.keyEnvelope = null
        user.sessionState = user.sessionState.copy(
            encryptedSyncState = EncryptedSyncState.DISABLED,
            privacyKeyGeneration = user.sessionState.privacyKeyGeneration + 1,
        )
        user.sessionState
    }

    fun putKeyEnvelope(user: StubUser, request: PutUserKeyEnvelopeRequest): UserSessionState = synchronized(this) {
        user.keyEnvelope = UserKeyEnvelope(
            privacyKeyGeneration = user.sessionState.privacyKeyGeneration,
            credentialID = request.credentialID,
            wrappingSalt = request.wrappingSalt,
            encryptedUserPrivacyKey = request.encryptedUserPrivacyKey,
        )
        user.sessionState = user.sessionState.copy(encryptedSyncState = EncryptedSyncState.ENABLED)
        user.sessionState
    }

    // ---- linking ----
    private fun challengeFor(id: String, pending: PendingLink, user: StubUser): ChallengeRequestResponse {
        val request: ChallengeRequest = when (pending.type) {
            ChallengeType.CODE_SMS -> {
                val code = (0 until 6).joinToString("") { random.nextInt(10).toString() }
                pending.code = code
                lastSentCode = code
                // No text message is sent in this stub; the code only goes to standard output and
                // to lastSentCode, where a test can read it back to answer the CODE_SMS challenge.
                println("[backend stub] SMS to ${pending.service.phoneNumber} for user ${user.id}: your ${pending.service.displayName} code is $code")
                ChallengeCodeSMSRequest(maskedPhoneNumber = "*** *** " + pending.service.phoneNumber.takeLast(4), codeLength = 6)
            }
            else -> ChallengePasswordRequest
        }
        // Every service offers the same two challenge types here, and a new link always starts on
        // PASSWORD; the right answer is the service's fixed sandbox password from the catalog, not
        // a real account's credentials.
        return ChallengeRequestResponse(
            challengeId = id,
            serviceId = pending.service.id,
            challengeRequest = request,
            challengeTypes = listOf(ChallengeType.PASSWORD, ChallengeType.CODE_SMS),
        )
    }

    private fun linkUnauthorized(kind: BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind, message: String) =
        Outcome.Fail(401, encode(BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse.serializer(),
            BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse(kind, message)))

    private fun linkNotFound(kind: NotFoundUserOrServiceAccountOrChallengeErrorResponseKind, message: String) =
        Outcome.Fail(404, encode(NotFoundUserOrServiceAccountOrChallengeErrorResponse.serializer(),
            NotFoundUserOrServiceAccountOrChallengeErrorResponse(kind, message)))

    /** Ok(LinkedAccount) = linked (201); Fail(428, challenge) = a challenge to answer; other Fail = the error. */
    fun link(user: StubUser, request: LinkRequest): Outcome<LinkedAccount> = synchronized(this) {
        when (request) {
            is LinkStartRequest -> {
                val service = service(request.service)
                    ?: return linkNotFound(NotFoundUserOrServiceAccountOrChallengeErrorResponseKind.SERVICE_ACCOUNT, "No such service")
                val id = UUID.randomUUID().toString()
                val pending = PendingLink(service, ChallengeType.PASSWORD, Instant.now())
                user.challenges[id] = pending
                Outcome.Fail(428, encode(ChallengeRequestResponse.serializer(), challengeFor(id, pending, user)))
            }
            is ChallengeSelectionRequest -> {
                val pending = openChallenge(user, request.context) ?: return expiredOrMissing(user, request.context)
                if (request.type != ChallengeType.PASSWORD && request.type != ChallengeType.CODE_SMS) {
                    return linkUnauthorized(
                        BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind.CHALLENGE_UNSUPPORTED,
                        "This challenge does not offer ${request.type}",
                    )
                }
                pending.type = request.type
                Outcome.Fail(428, encode(ChallengeRequestResponse.serializer(), challengeFor(request.context, pending, user)))
            }
            is ChallengeResponseRequest -> {
                val pending = openChallenge(user, request.context) ?: return expiredOrMissing(user, request.context)
                val right = when (val answer = request.response) {
                    is ChallengePasswordResponse -> pending.type == ChallengeType.PASSWORD && answer.password == pending.service.password
                    is ChallengeCodeSMSResponse -> pending.type == ChallengeType.CODE_SMS && answer.code == pending.code
                    else -> false
                }
                if (!right) {
                    return linkUnauthorized(
                        BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind.CHALLENGE_RESPONSE_INCORRECT,
                        "The challenge response is incorrect",
                    )
                }
                user.challenges.remove(request.context)
                val serviceUserID = "${pending.service.wireId}-${user.id.toString().take(8)}"
                if (user.links.values.any { !it.unlinked && it.account.serviceUserID == serviceUserID }) {
                    return Outcome.Fail(409, encode(AlreadyLinkedServiceAccountErrorResponse.serializer(),
                        AlreadyLinkedServiceAccountErrorResponse(AlreadyLinkedServiceAccountErrorResponseKind.ALREADY_LINKED_SERVICE_ACCOUNT, "This service account is already linked")))
                }
                Outcome.Ok(createLink(user, pending.service, serviceUserID).account)
            }
        }
    }

    private fun openChallenge(user: StubUser, id: String): PendingLink? =
        user.challenges[id]?.takeIf { Duration.between(it.createdAt, Instant.now()) < Duration.ofMinutes(10) }

    private fun expiredOrMissing(user: StubUser, id: String): Outcome.Fail =
        if (user.challenges.remove(id) != null) {
            Outcome.Fail(410, encode(ExpiredChallengeErrorResponse.serializer(),
                ExpiredChallengeErrorResponse(ExpiredChallengeErrorResponseKind.EXPIRED_CHALLENGE, "The challenge has expired")))
        } else {
            linkNotFound(NotFoundUserOrServiceAccountOrChallengeErrorResponseKind.CHALLENGE, "No such challenge")
        }

    private fun createLink(user: StubUser, service: StubService, serviceUserID: String): LinkRecord {
        val id = UUID.randomUUID()
        val model = serviceModel(service)
        val legalName = "Sandbox User ${user.id.toString().take(4).uppercase()}"
        // Details are built from the user and service ids, with a fixed opening date and an
        // example.com address, rather than fetched from the service's account.
        val account = LinkedAccount(
            linkedAccountID = id,
            service = model,
            serviceUserID = serviceUserID,
            details = ActiveLinkedAccountDetails(
                accountOpened = "2021-03-14",
                username = serviceUserID,
                emailAddress = "$serviceUserID@example.com",
                legalName = legalName,
            ),
        )
        val accounts = service.assetKinds.map { kind -> assetAccount(kind, id, model) }
        val record = LinkRecord(account, service, accounts)
        user.links[id] = record
        // The account's past: one trade for each non-fiat kind it holds, and a card payment.
        val now = Instant.now()
        service.assetKinds.filter { it != "fiat" }.forEachIndexed { i, kind ->
            val amount = BigDecimal(250 + 100 * i)
            user.trades += trade(record, fiatAsset(record, amount), otherSide(kind, record, amount), ServiceCounterparty(model), now.minus(Duration.ofDays(3L + i)))
        }
        user.trades += trade(record, fiatAsset(record, BigDecimal("42.50")), OtherAsset, MerchantCounterparty(name = "Corner Cafe", logoURL = "${baseUrl()}/logos/${service.wireId}.png"), now.minus(Duration.ofDays(40)))
        return record
    }

    private fun assetAccount(kind: String, linkedAccountID: UUID, service: Service): AssetAccount = when (kind) {
        "fiat" -> FiatAccount(
            serviceAccountID = "fiat-" + linkedAccountID.toString().take(8),
            accountKind = FinancialAccountKind.INDIVIDUAL,
            nickname = "Checking",
            currencyCode = "USD",
            balance = BigDecimal("2500.00"),
            ach = ACHDetails("000123456789", "110000000", ACHAccountKind.CHECKING),
            linkedAccountID = linkedAccountID,
            service = service,
        )
        "crypto" -> CryptoAccount("crypto-" + linkedAccountID.toString().take(8), FinancialAccountKind.INDIVIDUAL, "Crypto Wallet", linkedAccountID, service)
        "stock" -> StockAccount("stock-" + linkedAccountID.toString().take(8), FinancialAccountKind.INDIVIDUAL, "Brokerage", linkedAccountID, service)
        else -> TransportAccount("transport-" + linkedAccountID.toString().take(8), TransportAccountKind.PERSONAL, "Rides", linkedAccountID, service)
    }

    // ---- prices and assets ----
    private val prices = mapOf("BTC" to BigDecimal("65000"), "ETH" to BigDecimal("3200"), "AAPL" to BigDecimal("190"), "MSFT" to BigDecimal("410"))

    private fun fiatAccountID(record: LinkRecord) = (record.assetAccounts.first { it is FiatAccount } as FiatAccount).serviceAccountID
    private fun accountID(record: LinkRecord, kind: String) = record.assetAccounts.firstOrNull { kindOf(it) == kind }?.let {
        when (it) { is FiatAccount -> it.serviceAccountID; is CryptoAccount -> it.serviceAccountID; is StockAccount -> it.serviceAccountID; is TransportAccount -> it.serviceAccountID }
    }

    private fun fiatAsset(record: LinkRecord, amount: BigDecimal) = FiatAsset(
        serviceTradeID = newTradeID(),
        serviceAccountID = fiatAccountID(record),
        currencyCode = "USD",
        amount = amount.setScale(2, RoundingMode.HALF_UP),
        linkedAccountID = record.account.linkedAccountID,
        service = record.account.service,
    )

    private fun otherSide(kind: String, record: LinkRecord, fiatAmount: BigDecimal, symbol: String? = null): TradeAsset = when (kind) {
        "crypto" -> {
            val s = symbol ?: "BTC"
            CryptoAsset(newTradeID(), accountID(record, "crypto")!!, s.lowercase(), s, units(fiatAmount, s), record.account.linkedAccountID,
                record.account.service, if (s == "BTC") "Bitcoin" else s, "#F7931A", "${baseUrl()}/logos/${record.service.wireId}.png")
        }
        "stock" -> {
            val s = symbol ?: "AAPL"
            StockAsset(newTradeID(), accountID(record, "stock")!!, s.lowercase(), s, units(fiatAmount, s), record.account.linkedAccountID,
                record.account.service, s, "#555555", "${baseUrl()}/logos/${record.service.wireId}.png")
        }
        "transport" -> TransportAsset(
            newTradeID(), "ride", accountID(record, "transport")!!, "Ride", "A ride across town", "${baseUrl()}/logos/${record.service.wireId}.png",
            Coordinates(BigDecimal("60.1699"), BigDecimal("24.9384")), Address("Central Station"),
            Coordinates(BigDecimal("60.1841"), BigDecimal("24.8301")), Address("Otaniemi"),
            BigDecimal.ONE, "2026-01-01T10:00:00Z", "2026-01-01T10:25:00Z", record.account.linkedAccountID, record.account.service,
        )
        else -> OtherAsset
    }

    private fun units(fiatAmount: BigDecimal, symbol: String) =
        fiatAmount.divide(prices[symbol] ?: BigDecimal.ONE, 8, RoundingMode.HALF_UP).stripTrailingZeros()

    private fun newTradeID() = "trd_" + token(9)

    private fun trade(record: LinkRecord, lost: TradeAsset, gained: TradeAsset, counterparty: Counterparty, at: Instant) = Trade(
        dateTime = at.truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString(),
        from = lost,
        to = gained,
        counterparty = counterparty,
    )

    // ---- reading ----
    fun statusRef(record: LinkRecord) = LinkedAccountStatusRef(
        linkedAccountID = record.account.linkedAccountID,
        service = record.account.service,
        serviceUserID = record.account.serviceUserID,
        state = LinkedAccountStatusRefState.ACTIVE,
    )

    fun activeLinks(user: StubUser, ids: String?): List<LinkRecord>? = synchronized(this) {
        val active = user.links.values.filter { !it.unlinked }
        if (ids.isNullOrBlank()) return active
        val wanted = ids.split(',').map { runCatching { UUID.fromString(it.trim()) }.getOrNull() ?: return null }
        active.filter { it.account.linkedAccountID in wanted }
    }

    fun kindOf(account: AssetAccount): String = when (account) {
        is FiatAccount -> "fiat"; is CryptoAccount -> "crypto"; is StockAccount -> "stock"; is TransportAccount -> "transport"
    }

    fun kindOf(asset: TradeAsset): String =
        GeneratedJson.json.encodeToJsonElement(TradeAsset.serializer(), asset).let { (it as kotlinx.serialization.json.JsonObject)["assetKind"]!!.jsonPrimitive.content }

    fun kindOf(counterparty: Counterparty): String = when (counterparty) {
        is MerchantCounterparty -> "merchant"; is UserCounterparty -> "user"; is ServiceCounterparty -> "service"
    }

    fun assetAccountsOf(record: LinkRecord): List<AssetAccount> = synchronized(this) {
        record.assetAccounts.map { if (it is FiatAccount) it.copy(balance = record.fiatBalance) else it }
    }

    fun linkedAccountID(asset: TradeAsset): UUID? = when (asset) {
        is FiatAsset -> asset.linkedAccountID; is CryptoAsset -> asset.linkedAccountID; is StockAsset -> asset.linkedAccountID
        is TransportAsset -> asset.linkedAccountID; is EventAsset -> asset.linkedAccountID; is MessageThreadAsset -> asset.linkedAccountID
        is FriendRequestAsset -> asset.linkedAccountID; else -> null
    }

    fun tradesOf(user: StubUser, links: List<LinkRecord>): List<Trade> = synchronized(this) {
        val ids = links.map { it.account.linkedAccountID }.toSet()
        user.trades.filter { (linkedAccountID(it.from) ?: linkedAccountID(it.to)) in ids }.sortedByDescending { it.dateTime }
    }

    /** "P7D", "PT12H" (the last span up to now) or "start/end" instants; null when unreadable. */
    fun dateTimeFilter(span: String): ((String) -> Boolean)? = runCatching<(String) -> Boolean> {
        if ('/' in span) {
            val (start, end) = span.split('/').map { Instant.parse(it) }
            ({ t -> Instant.parse(t) in start..end })
        } else {
            val from = if ('T' in span) Instant.now().minus(Duration.parse(span))
            else Instant.now().atOffset(ZoneOffset.UTC).minus(Period.parse(span)).toInstant()
            ({ t -> Instant.parse(t) >= from })
        }
    }.getOrNull()

    fun sameRef(asset: TradeAsset, ref: TradeAssetRef): Boolean = when {
        asset is FiatAsset && ref is FiatAssetRef -> asset.serviceTradeID == ref.serviceTradeID && asset.linkedAccountID == ref.linkedAccountID
        asset is CryptoAsset && ref is CryptoAssetRef -> asset.serviceTradeID == ref.serviceTradeID && asset.linkedAccountID == ref.linkedAccountID
        asset is StockAsset && ref is StockAssetRef -> asset.serviceTradeID == ref.serviceTradeID && asset.linkedAccountID == ref.linkedAccountID
        asset is TransportAsset && ref is TransportAssetRef -> asset.serviceTradeID == ref.serviceTradeID && asset.linkedAccountID == ref.linkedAccountID
        asset is OtherAsset && ref is OtherAsset -> true
        asset is NothingAsset && ref is NothingAsset -> true
        else -> false
    }

    fun findTrade(user: StubUser, ref: TradeRef): Trade? = synchronized(this) {
        user.trades.firstOrNull { sameRef(it.from, ref.from) && sameRef(it.to, ref.to) }
    }

    /** A cancelled trade is undone (its fiat goes back) and leaves the user's trades, so reading or cancelling it again finds nothing. */
    fun cancelTrade(user: StubUser, trade: Trade): Trade = synchronized(this) {
        user.trades.remove(trade)
        (trade.from as? FiatAsset)?.let { user.links[it.linkedAccountID]?.let { link -> link.fiatBalance += it.amount } }
        (trade.to as? FiatAsset)?.let { user.links[it.linkedAccountID]?.let { link -> link.fiatBalance -= it.amount } }
        user.cancelledTrades += trade
        trade
    }

    // ---- quotes and execution ----
    fun quotes(user: StubUser, request: TradeQuotesRequest, links: List<LinkRecord>): TradeQuotesResponse = synchronized(this) {
        val results = mutableListOf<TradeQuoteLinkedAccountResult>()
        val quotes = mutableListOf<TradeQuote>()
        for (record in links) {
            val quote = quoteFor(record, request.from, request.to)
            val model = record.account
            if (quote == null) {
                results += TradeQuoteLinkedAccountNoResults(model.linkedAccountID, model.service, model.serviceUserID, TradeQuoteNoResultsReason.UNSUPPORTED)
            } else {
                results += TradeQuoteLinkedAccountResultsFound(model.linkedAccountID, model.service, model.serviceUserID, 1)
                quotes += quote
                user.quotes[quote.context] = QuoteRecord(model.linkedAccountID, quote, Instant.now().plus(Duration.ofMinutes(15)))
            }
        }
        TradeQuotesResponse(linkedAccounts = results, tradeQuotes = quotes)
    }

    /** Fiat one way, the account's crypto or stock the other; amounts priced from whichever side names one. */
    private fun quoteFor(record: LinkRecord, from: TradeAssetQuoteRequest?, to: TradeAssetQuoteRequest?): TradeQuote? {
        val (fiatSide, otherSide, buying) = when {
            from is FiatAssetQuoteRequest -> Triple(from, to, true)
            to is FiatAssetQuoteRequest -> Triple(to, from, false)
            else -> return null
        }
        val (kind, symbol, units) = when (otherSide) {
            is CryptoAssetQuoteRequest -> Triple("crypto", otherSide.symbol ?: "BTC", otherSide.amount)
            is StockAssetQuoteRequest -> Triple("stock", otherSide.symbol ?: "AAPL", otherSide.amount)
            else -> return null
        }
        if (kind !in record.service.assetKinds || symbol !in prices) return null
        val fiatAmount = fiatSide.amount ?: units?.multiply(prices.getValue(symbol)) ?: BigDecimal("100")
        val fiat = fiatAsset(record, fiatAmount)
        val other = otherSide(kind, record, fiatAmount, symbol)
        return TradeQuote(
            from = if (buying) fiat else other,
            to = if (buying) other else fiat,
            counterparty = ServiceCounterparty(record.account.service),
            context = "qctx_" + token(),
        )
    }

    fun execute(user: StubUser, context: TradeQuoteContext): Outcome<Trade> = synchronized(this) {
        val record = user.quotes[context.context]?.takeIf { it.linkedAccountID == context.linkedAccountID }
            ?: return Outcome.Fail(404, encode(NotFoundUserOrLinkedAccountErrorResponse.serializer(),
                NotFoundUserOrLinkedAccountErrorResponse(NotFoundUserOrLinkedAccountErrorResponseKind.NOT_FOUND_LINKED_ACCOUNT, "No quote with this context for this linked account")))
        if (record.executed || Instant.now().isAfter(record.expiresAt)) {
            return Outcome.Fail(410, encode(ExpiredTradeQuoteErrorResponse.serializer(),
                ExpiredTradeQuoteErrorResponse(ExpiredTradeQuoteErrorResponseKind.EXPIRED_TRADE_QUOTE, "The trade quote has expired")))
        }
        val link = user.links[record.linkedAccountID]?.takeUnless { it.unlinked }
            ?: return Outcome.Fail(404, encode(NotFoundUserOrLinkedAccountErrorResponse.serializer(),
                NotFoundUserOrLinkedAccountErrorResponse(NotFoundUserOrLinkedAccountErrorResponseKind.NOT_FOUND_LINKED_ACCOUNT, "The linked account is gone")))
        record.executed = true
        val q = record.quote
        (q.from as? FiatAsset)?.let { link.fiatBalance -= it.amount }
        (q.to as? FiatAsset)?.let { link.fiatBalance += it.amount }
        val trade = trade(link, q.from, q.to, q.counterparty, Instant.now())
        user.trades += trade
        Outcome.Ok(trade)
    }

    /** Makes every open quote expired (for tests of the gone answer). */
    fun expireQuotes() = synchronized(this) {
        usersByToken.values.forEach { u -> u.quotes.replaceAll { _, r -> QuoteRecord(r.linkedAccountID, r.quote, Instant.EPOCH) } }
    }

    fun <T> encode(serializer: kotlinx.serialization.KSerializer<T>, value: T): String = GeneratedJson.json.encodeToString(serializer, value)
}
