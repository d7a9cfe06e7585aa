// Stand-in for the crypto library's JCA engine factory: builds a Cipher, KeyPairGenerator or Signature for an algorithm.
package app.crypto

import java.security.Provider

interface EngineFactory {
    fun getInstance(algorithm: String, provider: Provider?): Any
}
