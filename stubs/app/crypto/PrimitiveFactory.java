// Stand-in for the crypto library's primitive factory: builds a primitive from key bytes and parameters.
package app.crypto;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    Object create(byte[] keyBytes, Object parameters) throws GeneralSecurityException;
}
