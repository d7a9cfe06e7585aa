package app.dispatch2

import android.support.v4.media.session.f_2
import app.endpoint.SecretBytesUtil
import com.google.crypto.tink.mac.HmacKey as TinkHmacKey

/** HMAC key: its parameters, secret bytes and key id (null for NO_PREFIX). Built by KeyBuilder. */
class HmacKey internal constructor(
    val parameters: HmacParameters,
    val keyBytes: SecretBytesUtil,
    val idRequirement: Int?,
    internal val tink: TinkHmacKey,
) : f_2()
