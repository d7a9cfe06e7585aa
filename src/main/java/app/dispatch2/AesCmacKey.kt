package app.dispatch2

import android.support.v4.media.session.f_2
import app.endpoint.SecretBytesUtil
import com.google.crypto.tink.mac.AesCmacKey as TinkAesCmacKey

/** AES-CMAC key: its parameters, secret bytes and key id (null for NO_PREFIX). Built by KeyBuilder. */
class AesCmacKey internal constructor(
    val parameters: AesCmacParameters,
    val keyBytes: SecretBytesUtil,
    val idRequirement: Int?,
    internal val tink: TinkAesCmacKey,
) : f_2()
