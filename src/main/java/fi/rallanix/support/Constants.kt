/*
 * Groups fixed keychain service names and WebSocket API settings as compile-time constants for the
 * package.
 */
package fi.rallanix.support

internal object Constants {

    internal object Keychain {
        const val PRIVACY_TOKEN_SERVICE:                String = "com.trycandle.candle.userPrivacyToken"
        const val UNLOCKED_PRIVACY_TOKEN_SERVICE:       String = "com.trycandle.candle.unlockedPrivacyToken"

        const val AUTHORIZATION_TOKEN_SERVICE:          String = "com.trycandle.candle.userAuthorizationToken"
        const val CURRENT_USER_ACCOUNT_SERVICE:         String = "com.trycandle.candle.currentUserAccount"
        const val USER_SESSION_STATE_SERVICE:           String = "com.trycandle.candle.userSessionState"

        /**
         * Unlike the other service names, this value ends with a hyphen.
         */
        const val LINKED_ACCOUNT_CREDENTIALS_SERVICE:   String = "com.trycandle.candle.linked_account_creds-"

        const val DEFAULT_ACCOUNT:                      String = ""
    }

    internal object Api {
        /**
         * The trailing space lets a token be appended directly to form a bearer authorization
         * value.
         */
        const val AUTHORIZATION_PREFIX        = "Bearer "

        const val WS_RESOURCE              = "/"

        /**
         * Thirty-two blocks of 4096 bytes give this upper bound, while the minimum below is a
         * single such block.
         */
        const val WS_MAX_FRAME_SIZE        = 4096 * 32    // 131_072 bytes

        const val WS_MIN_FRAME_SIZE        = 4096

        /**
         * Evaluates to 228.
         */
        const val WS_MAX_CHUNK_PADDING     = 100 + 128
    }
}
