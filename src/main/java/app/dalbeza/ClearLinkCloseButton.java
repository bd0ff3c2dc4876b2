/*
 * Renders a second text button that also sets the shared MutableState to null when clicked, with a
 * different label from the one in ClearLinkButton. Compose calls invoke with a Composer and change
 * flags, and invoke passes them to content. content either skips or emits a TextButton. The click
 * lambda is remembered in the composition and recreated only when the MutableState reference
 * changes or the slot is still empty. After a click, anything reading the state sees null.
 */
package app.dalbeza;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import fi.rallanix.ui.screens.LinkSheetButtonLabels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClearLinkCloseButton implements Function2 {
    /**
     * Compared by reference in composer.changed; a new MutableState object leads to a new click
     * handler.
     */
    public final MutableState state;

    public ClearLinkCloseButton(MutableState state) {
        this.state = state;
    }

    /**
     * Static so the handler captures only the state, not this instance.
     */
    public static final Unit clearState(MutableState state) {
        state.setValue(null);
        return Unit.INSTANCE;
    }

    public final void content(Composer composer, int changed) {
        // Recompose unless the parameters are unchanged and the composer allows skipping
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1875578421, changed, -1, "fi.rallanix.ui.screens.CandleDalbeZa.<anonymous>.<anonymous> (CandleDalbeZa.kt:853)");
            }
            // The remember read and write sit between this start and endReplaceGroup; keeping them
            // paired keeps the slot table aligned.
            composer.startReplaceGroup(5004770);
            boolean invalid = composer.changed(this.state);
            MutableState mutableState = this.state;
            Object remembered = composer.rememberedValue();
            // Create the click handler again when the state changed or nothing is remembered yet
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> clearState(mutableState);
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceGroup();
            ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, LinkSheetButtonLabels.closeButtonLabel, composer, 805306368, 510);
            // Sent only while tracing is active, matching the start call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        // Reached only on the skip path, which keeps the earlier button.
        composer.skipToGroupEnd();
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A wrong argument type throws ClassCastException.
        content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
