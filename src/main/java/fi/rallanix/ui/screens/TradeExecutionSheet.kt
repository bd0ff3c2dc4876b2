/*
 * Shows a trade quote in a bottom-aligned sheet over a dimmed backdrop, loads any asset accounts
 * the quote needs, runs the trade when the user confirms, and closes after a timed success or
 * error state. The composable keeps three states keyed on the quote ID: the source account, the
 * target account and the execution state. It passes these by reference to the suspend helpers
 * below, which write them. On first composition a LaunchedEffect fetches the required accounts in
 * parallel unless a preset state was passed. The confirm action launches executeTrade in the
 * composition's coroutine scope, and most outcomes report through onResult before onDismiss runs
 * after a three-second pause.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fi.rallanix.Candle
import fi.rallanix.client.Operations
import fi.rallanix.client.linkedAccountID
import fi.rallanix.errors.ExecuteTradeError
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.BadAuthorizationUserOrLinkedAccountErrorResponseKind
import fi.rallanix.generated.http.models.CryptoAsset
import fi.rallanix.generated.http.models.DisabledPremiumServiceOrPremiumAPIErrorResponseKind
import fi.rallanix.generated.http.models.EventAsset
import fi.rallanix.generated.http.models.ExpiredTradeQuoteErrorResponseKind
import fi.rallanix.generated.http.models.FiatAsset
import fi.rallanix.generated.http.models.FriendRequestAsset
import fi.rallanix.generated.http.models.MessageThreadAsset
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountErrorResponseKind
import fi.rallanix.generated.http.models.NothingAsset
import fi.rallanix.generated.http.models.OtherAsset
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponseKind
import fi.rallanix.generated.http.models.StockAsset
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeAsset
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TransportAsset
import fi.rallanix.generated.http.models.UnavailableProxyErrorResponseKind
import fi.rallanix.generated.http.models.UnexpectedErrorResponseKind
import fi.rallanix.ui.models.TradeSheetCopy
import fi.rallanix.ui.models.shouldShowAssetRow
import fi.rallanix.ui.models.shouldShowCounterpartyRow
import fi.rallanix.ui.models.tradeSheetCopy
import fi.rallanix.ui.screens.TradeExecutionSheet.fetchAssetAccount
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * When state is non-null it becomes the initial execution state and account fetching is skipped
 * entirely. Accounts passed in seed the account states, so a required account that is already
 * supplied counts as ready at once.
 */
@Composable
internal fun TradeExecutionSheet(
    quote: TradeQuote,
    state: ExecutionState? = null,
    onResult: (Result<Trade>) -> Unit = { },
    sourceAssetAccount: AssetAccount? = null,
    targetAssetAccount: AssetAccount? = null,
    containerColor: Color = Color.Unspecified,
    onDismiss: () -> Unit = { },
) {
    // If reading the shared client throws, client becomes null. The effect below then shows "Trade
    // Loading Failed" and dismisses, and executeTrade reports a failure instead of crashing.
    val client = remember { runCatching { Candle.Client.shared }.getOrNull() }
    val scope = rememberCoroutineScope()

    // Account loading
    val sourceAccountState = remember(quote.quoteID) { mutableStateOf(sourceAssetAccount) }
    // Keying on quoteID means a new quote starts from fresh states seeded by the current
    // parameters. For the same quote, later changes to these parameters are not copied into the
    // remembered values.
    val targetAccountState = remember(quote.quoteID) { mutableStateOf(targetAssetAccount) }

    // The parameter is read only when the state is created, so for a given quote a later non-null
    // state has no effect.
    val executionState = remember(quote.quoteID) { mutableStateOf(state ?: ExecutionState.Initial) }

    val displayStrings = tradeSheetCopy(quote, customerName = "Candle")

    val showSourceAsset = shouldShowAssetRow(quote.sourceAsset)
    val showTargetAsset = shouldShowAssetRow(quote.targetAsset)
    val showCounterparty = shouldShowCounterpartyRow(quote.counterparty)

    // Both flags are derived from the same quote as the checks inside verifyAccountsLoaded, so the
    // two places agree on which accounts must exist.
    val sourceRequired = requiresAssetAccount(quote.sourceAsset)

    val targetRequired = requiresAssetAccount(quote.targetAsset)

    // An account is ready if it is not required or already present. For example, a required source
    // with a null account gives false, and a source that is not required gives true whatever the
    // account holds.
    val sourceAccountReady = !sourceRequired || (sourceAccountState.value != null)

    val targetAccountReady = !targetRequired || (targetAccountState.value != null)

    // Loading while a trade runs, or while the required accounts are still being fetched
    val isLoading = executionState.value == ExecutionState.Loading ||
        (state == null && executionState.value == ExecutionState.Initial &&
            !(sourceAccountReady && targetAccountReady))

    // For example, in Initial with a required source still null, isLoading is true and showCancel
    // is false. Once the fetch fills it in, isLoading turns false and showCancel turns true.
    val showCancel = (executionState.value == ExecutionState.Initial && sourceAccountReady && targetAccountReady)

    // Keyed on quoteID, so fetching restarts for a new quote and is cancelled if the sheet leaves
    // composition mid-fetch.
    LaunchedEffect(quote.quoteID) {
        // A preset state means the caller drives the sheet, so no network loading or error
        // dismissal happens here.
        if (state != null) return@LaunchedEffect
        verifyAccountsLoaded(
            client = client,
            quote = quote,
            requireSource = sourceRequired,
            requireTarget = targetRequired,
            onDismiss = onDismiss,
            state = executionState,
            sourceState = sourceAccountState,
            targetState = targetAccountState,
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.35f)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Color.Unspecified is the default and stands for "use the theme background". Any other
        // colour is used as given.
        val surfaceColor = if (containerColor == Color.Unspecified)
            MaterialTheme.colorScheme.background
        else
            containerColor

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 16.dp),
            shape = RoundedCornerShape(28.dp),
            color = surfaceColor,
            tonalElevation = 0.dp,
            shadowElevation = 12.dp
        ) {
            // The content receives the ready flags and isLoading separately from showCancel,
            // so it can disable confirming while accounts load.
            TradeExecutionSheetContent(
                quote = quote,
                showSourceAsset = showSourceAsset,
                showTargetAsset = showTargetAsset,
                showCounterparty = showCounterparty,
                sourceAccount = sourceAccountState,
                targetAccount = targetAccountState,
                showCancel = showCancel,
                // Each confirm launches a new coroutine in the remembered scope. That
                // coroutine is cancelled if the sheet leaves composition, including during
                // its three-second pause.
                scope = scope,
                client = client,
                copy = displayStrings,
                onResult = onResult,
                executionState = executionState,
                sourceAccountReady = sourceAccountReady,
                targetAccountReady = targetAccountReady,
                onCancel = { onDismiss() },
                isLoading = isLoading
            ).render()
        }
    }
}

/**
 * Sets an Error state with the given title and leaves it on screen for three seconds before
 * calling onDismiss. It does not call onResult, so callers report the failure first.
 */
private suspend fun showErrorAndDismiss(
    onDismiss: () -> Unit,
    state: MutableState<ExecutionState>,
    title: String
) {
    state.value = ExecutionState.Error(
        title = title
    )
    delay(3000)
    onDismiss()
}

/**
 * Fetches the required accounts and, if any of them is still missing afterwards, shows a loading
 * error and dismisses. It returns silently when everything is present.
 */
private suspend fun verifyAccountsLoaded(
    client: Candle.Client?,
    quote: TradeQuote,
    requireSource: Boolean,
    requireTarget: Boolean,
    onDismiss: () -> Unit,
    state: MutableState<ExecutionState>,
    sourceState: MutableState<AssetAccount?>,
    targetState: MutableState<AssetAccount?>
) {
    // Without a client nothing can be fetched, so the sheet fails at once rather than waiting on
    // accounts that will never arrive.
    if (client == null) {
        state.value = ExecutionState.Error(
            title = "Trade Loading Failed",
        )
        delay(3000)
        onDismiss()
        return
    }

    // coroutineScope returns only after both launched fetches finish, so the check below sees
    // their final values. The two fetches run concurrently.
    coroutineScope {
        // Source
        if (requiresAssetAccount(quote.sourceAsset)) {
            launch {
                sourceState.value = fetchAssetAccount(client = client, asset = quote.sourceAsset) ?: sourceState.value
            }
        }
        // Target
        if (requiresAssetAccount(quote.targetAsset)) {
            launch {
                targetState.value = fetchAssetAccount(client = client, asset = quote.targetAsset) ?: targetState.value
            }
        }
    }

    // A failed fetch keeps the account the caller supplied, so a required account that is still
    // null here means loading failed. An account that is not required is ignored even if it is null.
    if ((!requireSource || sourceState.value != null) &&
        (!requireTarget || targetState.value != null)
    ) {
        return
    }
    state.value = ExecutionState.Error(
        title = "Trade Loading Failed"
    )
    delay(3000)
    onDismiss()
}

// app/dalbeza reaches these two helpers as TradeExecutionSheet.fetchAssetAccount/executeTrade.
internal object TradeExecutionSheet {

/**
 * Builds the path input for the asset kinds that carry an account and returns null for the kinds
 * that do not. The ?: return null exits before any request when no input was built.
 */
suspend fun fetchAssetAccount(client: Candle.Client, asset: TradeAsset): AssetAccount? {
    val input = when (asset) {
        is FiatAsset -> Operations.GetAssetAccount.Input.Path(
            linkedAccountID = asset.linkedAccountID,
            assetKind = Operations.GetAssetAccount.Input.Path.AssetKindPayload.FIAT,
            accountID = asset.serviceAccountID
        )
        is CryptoAsset -> Operations.GetAssetAccount.Input.Path(
            linkedAccountID = asset.linkedAccountID,
            assetKind = Operations.GetAssetAccount.Input.Path.AssetKindPayload.CRYPTO,
            accountID = asset.serviceAccountID
        )
        is StockAsset -> Operations.GetAssetAccount.Input.Path(
            linkedAccountID = asset.linkedAccountID,
            assetKind = Operations.GetAssetAccount.Input.Path.AssetKindPayload.STOCK,
            accountID = asset.serviceAccountID
        )
        is TransportAsset -> Operations.GetAssetAccount.Input.Path(
            linkedAccountID = asset.linkedAccountID,
            assetKind = Operations.GetAssetAccount.Input.Path.AssetKindPayload.TRANSPORT,
            accountID = asset.serviceAccountID
        )
        is EventAsset,
        is FriendRequestAsset,
        is MessageThreadAsset,
        is NothingAsset,
        is OtherAsset -> null
    } ?: return null
    // Any failure of the request, whatever its type, becomes null. The caller treats that null the
    // same as a missing account.
    return runCatching { client.getAssetAccount(input) }.getOrNull()
}

/**
 * Runs the trade for the quote and maps every handled outcome to onResult plus a timed Success or
 * Error state. The early checks fail before the state turns to Loading.
 */
suspend fun executeTrade(
    client: Candle.Client?,
    quote: TradeQuote,
    copy: TradeSheetCopy,
    onResult: (Result<Trade>) -> Unit,
    onDismiss: () -> Unit,
    state: MutableState<ExecutionState>
) {
    if (client == null) {
        // onResult is called before showErrorAndDismiss because that call suspends for three
        // seconds.
        onResult(Result.failure(IllegalStateException("Candle SDK is not initialized.")))
        showErrorAndDismiss(
            onDismiss = onDismiss,
            state = state,
            title = copy.genericErrorTitle
        )
        return
    }
    // The quote's linked account ID is required for the consent token, so a null ID ends here with
    // a failure result.
    val linkedAccountID = quote.linkedAccountID
    if (linkedAccountID == null) {
        onResult(Result.failure(IllegalArgumentException("Missing linked account context.")))
        showErrorAndDismiss(
            onDismiss = onDismiss,
            state = state,
            title = copy.genericErrorTitle
        )
        return
    }

    // Setting Loading here makes isLoading true and showCancel false in the sheet while the token
    // and trade calls run.
    state.value = ExecutionState.Loading

    // Any exception from creating the token is reported through onResult, then the generic error
    // shows.
    val consentToken = runCatching {
        buildConsentToken(consentId = linkedAccountID)
    }.getOrElse { error ->
        onResult(Result.failure(error))
        showErrorAndDismiss(
            onDismiss = onDismiss,
            state = state,
            title = copy.genericErrorTitle
        )
        return
    }

    // Only ExecuteTradeError is caught. An exception of another type propagates out of the
    // coroutine launched in submitTrade.
    try {
        val trade = client.executeTrade(
            quote = quote,
            consentToken = consentToken
        )
        // The caller gets the trade before the success state shows, then the sheet dismisses
        // itself after three seconds.
        onResult(Result.success(trade))
        state.value = ExecutionState.Success
        delay(3000)
        onDismiss()
    } catch (error: ExecuteTradeError) {
        // The when covers every ExecuteTradeError case and every payload kind, so a newly added
        // case will not compile until it is mapped to a title here.
        val title = when (error) {
            is ExecuteTradeError.Unauthorized -> when (error.payload.kind) {
                BadAuthorizationUserOrLinkedAccountErrorResponseKind.BAD_AUTHORIZATION_USER,
                BadAuthorizationUserOrLinkedAccountErrorResponseKind.BAD_AUTHORIZATION_LINKED_ACCOUNT -> {
                    copy.genericErrorTitle
                }
            }

            is ExecuteTradeError.Forbidden -> when (error.payload.kind) {
                // A disabled premium service gets its own title. The premium API kind in the same
                // error falls back to the generic title.
                DisabledPremiumServiceOrPremiumAPIErrorResponseKind.DISABLED_PREMIUM_SERVICE -> "Upgrade Candle Plan"
                DisabledPremiumServiceOrPremiumAPIErrorResponseKind.PREMIUM_API -> copy.genericErrorTitle
            }

            is ExecuteTradeError.Gone -> when (error.payload.kind) {
                // An expired quote is the only case that uses expiredErrorTitle from the sheet
                // copy.
                ExpiredTradeQuoteErrorResponseKind.EXPIRED_TRADE_QUOTE -> copy.expiredErrorTitle
            }

            is ExecuteTradeError.GatewayTimeout -> when (error.payload.kind) {
                UnavailableProxyErrorResponseKind.UNAVAILABLE_PROXY -> copy.genericErrorTitle
            }

            is ExecuteTradeError.UnprocessableContent -> when (error.payload.kind) {
                SchemaInvalidRequestErrorResponseKind.SCHEMA_INVALID_REQUEST -> copy.genericErrorTitle
            }

            is ExecuteTradeError.NotFound -> when (error.payload.kind) {
                NotFoundUserOrLinkedAccountErrorResponseKind.NOT_FOUND_USER,
                NotFoundUserOrLinkedAccountErrorResponseKind.NOT_FOUND_LINKED_ACCOUNT -> copy.genericErrorTitle
            }

            is ExecuteTradeError.InternalServerError -> when (error.payload.kind) {
                UnexpectedErrorResponseKind.UNEXPECTED -> copy.genericErrorTitle
            }

            is ExecuteTradeError.NoActiveUser,
            is ExecuteTradeError.NetworkError,
            is ExecuteTradeError.SessionError,
            is ExecuteTradeError.UnexpectedStatusCode -> copy.genericErrorTitle

            is ExecuteTradeError.SecurityBlocked -> "Security Blocked"
        }
        // The original error object is forwarded to the caller, while the user sees only the
        // mapped title.
        onResult(Result.failure(error))
        showErrorAndDismiss(
            onDismiss = onDismiss,
            state = state,
            title = title
        )
    }
}
}
