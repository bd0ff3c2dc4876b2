/*
 * Renders a text button whose click sets the shared MutableState to null. Compose calls invoke
 * with a Composer and an int of change flags, and invoke forwards both to content. content either
 * skips or emits a TextButton labelled by a shared composable. The click lambda is kept in the
 * composition's remembered slot and rebuilt only when the MutableState reference changes or no
 * slot value exists yet. Readers of the state therefore see null after a click.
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

public final class ClearLinkButton implements Function2 {
    /**
     * Only the reference is checked by composer.changed; updating its value leaves the remembered
     * handler in place.
     */
    public final MutableState state;

    public ClearLinkButton(MutableState state) {
        this.state = state;
    }

    /**
     * Static so the lambda holds just the state; returns Unit so it fits Function0.
     */
    public static final Unit clearState(MutableState state) {
        state.setValue(null);
        return Unit.INSTANCE;
    }

    public final void content(Composer composer, int changed) {
        // Recompose unless the parameters are unchanged and the composer allows skipping
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(355309943, changed, -1, "fi.rallanix.ui.screens.CandleDalbeZa.<anonymous>.<anonymous> (CandleDalbeZa.kt:850)");
            }
            // The remember read and write must stay inside this group, paired with
            // endReplaceGroup, or slot positions shift between recompositions.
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
            ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, LinkSheetButtonLabels.clearButtonLabel, composer, 805306368, 510);
            // Closes the trace only if tracing is running, pairing with traceEventStart.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        // Keeps the earlier output when the flags and composer allow skipping.
        composer.skipToGroupEnd();
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The second argument must be a Number, or the cast throws.
        content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
