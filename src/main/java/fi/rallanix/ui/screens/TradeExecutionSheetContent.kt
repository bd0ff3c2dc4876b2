/*
 * Draws a trade confirmation panel: a header icon, the title and disclaimer, optional rows for the
 * source asset, target asset and counterparty, and an action row with an optional Cancel button
 * and a submit button. The caller decides which rows and buttons appear through boolean flags. The
 * submit button's label, colour and enabled state all come from a shared MutableState of
 * ExecutionState, so they update on recomposition whenever that state changes. A submit click goes
 * through submitTrade, which checks the same conditions again, then launches a TradeSheetExecutor
 * in the caller's scope with that same state object.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fi.rallanix.Candle
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.MessageThreadAsset
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.ui.components.CandlePrimaryButton
import fi.rallanix.ui.models.TradeSheetCopy
import fi.rallanix.ui.models.counterpartyDescription
import fi.rallanix.ui.models.tradeAssetDescription
import fi.rallanix.ui.models.tradeLostDescription
import fi.rallanix.ui.theme.candleActionRowBackground
import fi.rallanix.ui.theme.CandleTokens

import app.dalbeza.TradeSheetExecutor
import app.dalbeza.invoke

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every input render needs as constructor values. The two accounts and the execution state
 * are MutableState objects shared with the caller, so reading their value inside render makes the
 * panel recompose when the caller or the executor changes them.
 */
internal class TradeExecutionSheetContent(
    private val quote: TradeQuote,
    private val copy: TradeSheetCopy,
    private val showSourceAsset: Boolean,
    private val showTargetAsset: Boolean,
    private val showCounterparty: Boolean,
    private val sourceAccount: MutableState<AssetAccount?>,
    private val targetAccount: MutableState<AssetAccount?>,
    private val showCancel: Boolean,
    private val onCancel: () -> Unit,
    private val sourceAccountReady: Boolean,
    private val targetAccountReady: Boolean,
    private val isLoading: Boolean,
    private val executionState: MutableState<ExecutionState>,
    private val scope: CoroutineScope,
    private val client: Candle.Client?,
    private val onResult: (Result<Trade>) -> Unit,
) {
    @Composable
    fun render() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The header icon is chosen from the quote alone, so it does not change with the
            // selected accounts.
            headerIcon(mainIconForQuote(quote))

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(copy.title, style = MaterialTheme.typography.titleMedium)
                Text(
                    text = copy.disclaimer,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            HorizontalDivider()

            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The source row reads sourceAccount.value on each composition, so choosing a
                // different account updates the logo, thumbhash and label together.
                if (showSourceAsset) {
                    assetSummaryRow(
                        logoUrl = assetLogoUrl(quote.sourceAsset, sourceAccount.value),
                        thumbhash = assetThumbhash(quote.sourceAsset, sourceAccount.value),
                        fallback = assetFallbackLetter(quote.sourceAsset),
                        label = tradeLostDescription(quote.sourceAsset, sourceAccount.value),
                    )
                }
                // A connector is drawn only when rows sit above and below it. With the source
                // shown and the target hidden, no connector is drawn.
                if (showSourceAsset && showTargetAsset) {
                    verticalConnector()
                }
                if (showTargetAsset) {
                    assetSummaryRow(
                        logoUrl = assetLogoUrl(quote.targetAsset, targetAccount.value),
                        thumbhash = assetThumbhash(quote.targetAsset, targetAccount.value),
                        fallback = assetFallbackLetter(quote.targetAsset),
                        label = tradeAssetDescription(
                            asset = quote.targetAsset,
                            account = targetAccount.value,
                            counterparty = quote.counterparty,
                        ),
                    )
                }
                // A connector is drawn before the counterparty whenever at least one asset row is
                // above it. With only the target and counterparty shown, there is exactly one
                // connector, between them.
                if ((showSourceAsset || showTargetAsset) && showCounterparty) {
                    verticalConnector()
                }
                if (showCounterparty) {
                    // The counterparty's phone number is shown only when either side of the quote
                    // is a MessageThreadAsset.
                    assetSummaryRow(
                        logoUrl = counterpartyLogoUrl(quote.counterparty),
                        thumbhash = counterpartyThumbhash(quote.counterparty),
                        fallback = counterpartyFallback(quote.counterparty),
                        label = counterpartyDescription(
                            counterparty = quote.counterparty,
                            includeMessageThreadPrefix = quote.sourceAsset is MessageThreadAsset || quote.targetAsset is MessageThreadAsset,
                        ),
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // When shown, Cancel takes weight 1 so that it and the submit button split the row
                // width equally.
                if (showCancel) {
                    CandlePrimaryButton(
                        title = "Cancel",
                        modifier = Modifier.weight(1f),
                        containerColor = MaterialTheme.colorScheme.candleActionRowBackground,
                        contentColor = CandleTokens.actionBlue,
                        onClick = onCancel,
                    )
                }

                // The submit button gets a matching weight only when Cancel is present. Otherwise
                // it gets a plain Modifier with no weight.
                val weight = if (showCancel) {
                    Modifier.weight(1f)
                } else {
                    Modifier
                }

                // Example: in Initial with the source account ready but not the target, the label is
                // empty. It becomes "Submit" only once both flags are true. Loading also shows no
                // text, and Error shows the title carried by the error value.
                val label = when (val value = executionState.value) {
                    ExecutionState.Initial -> if (sourceAccountReady && targetAccountReady) "Submit" else ""
                    ExecutionState.Loading -> ""
                    ExecutionState.Success -> copy.submitSuccessTitle
                    is ExecutionState.Error -> value.title
                }
                // Initial and Loading share the action colour. Only a finished outcome switches to
                // the success or error colour.
                val buttonColor = when (executionState.value) {
                    ExecutionState.Initial, ExecutionState.Loading -> CandleTokens.actionBlue
                    ExecutionState.Success -> CandleTokens.success
                    is ExecutionState.Error -> CandleTokens.error
                }

                // The button is enabled only in Initial with both flags true, so Loading, Success
                // and Error leave it inert.
                CandlePrimaryButton(
                    title = label,
                    modifier = weight,
                    containerColor = buttonColor,
                    enabled = executionState.value == ExecutionState.Initial && sourceAccountReady && targetAccountReady,
                    onClick = {
                        submitTrade(
                            sourceAccountReady = sourceAccountReady,
                            targetAccountReady = targetAccountReady,
                            scope = scope,
                            state = executionState,
                            client = client,
                            quote = quote,
                            copy = copy,
                            onResult = onResult,
                            onCancel = onCancel,
                        )
                    },
                    loading = isLoading,
                )
            }
        }
    }

    companion object {
        /**
         * Lives in the companion so the submit logic uses only the values passed in and holds no
         * reference to a sheet instance.
         */
        fun submitTrade(
            sourceAccountReady: Boolean,
            targetAccountReady: Boolean,
            scope: CoroutineScope,
            state: MutableState<ExecutionState>,
            client: Candle.Client?,
            quote: TradeQuote,
            copy: TradeSheetCopy,
            onResult: (Result<Trade>) -> Unit,
            onCancel: () -> Unit,
        ) {
            // This guard repeats the button's enabled condition. A call made while the state is
            // Loading, Success or Error, or made before both flags are true, returns without
            // launching anything. When it passes, the executor runs as the coroutine body and
            // receives the same state object the button reads.
            if (state.value != ExecutionState.Initial || !sourceAccountReady || !targetAccountReady) {
                return
            }

            // The executor is the coroutine body that performs the trade submission.
            scope.launch(
                block = TradeSheetExecutor(
                    client = client,
                    quote = quote,
                    copy = copy,
                    onResult = onResult,
                    onCancel = onCancel,
                    executionState = state,
                )
            )
        }
    }
}
