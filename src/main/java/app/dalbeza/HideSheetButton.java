/*
 * Renders a text button whose click writes false into the MutableState passed to the constructor.
 * Compose calls invoke with a Composer and an int of change flags, and invoke hands both to
 * content. content either skips, keeping the button already emitted, or emits a TextButton with a
 * shared label. The click handler is remembered in the composition, so the same Function0 is
 * reused across recompositions while the state reference stays the same.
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

public final class HideSheetButton implements Function2 {
    /**
     * composer.changed compares this reference, so swapping in another MutableState object
     * rebuilds the click handler, while changes to its value do not.
     */
    public final MutableState state;

    public HideSheetButton(MutableState state) {
        this.state = state;
    }

    /**
     * Static so the remembered lambda captures only the state, not this button.
     */
    public static final Unit dismiss(MutableState state) {
        state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    public final void content(Composer composer, int changed) {
        // Recompose unless the parameters are unchanged and the composer allows skipping
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(46372084, changed, -1, "fi.rallanix.ui.screens.CandleDalbeZa.<anonymous>.<anonymous> (CandleDalbeZa.kt:839)");
            }
            // Replace-group start and end must stay paired, with the remember read and write
            // between them, so slot positions line up on every recomposition.
            composer.startReplaceGroup(5004770);
            boolean invalid = composer.changed(this.state);
            MutableState mutableState = this.state;
            Object remembered = composer.rememberedValue();
            // Create the click handler again when the state changed or nothing is remembered yet
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> dismiss(mutableState);
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceGroup();
            ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, LinkSheetButtonLabels.hideButtonLabel, composer, 805306368, 510);
            // The end event is sent only while tracing is active, matching the start call above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        // Reached only when the flags say unchanged and skipping is allowed.
        composer.skipToGroupEnd();
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A first argument that is not a Composer throws ClassCastException.
        content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
