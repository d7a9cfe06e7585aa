// Stand-in for the webview plugin's proxy API over SslCertificate.DName: each getter reads the matching name part.
package webview

import android.net.http.SslCertificate

class SslCertificateDNameApi(val registrar: ProxyApiRegistrar) {
    fun getCName(dName: SslCertificate.DName): String = dName.cName

    fun getDName(dName: SslCertificate.DName): String = dName.dName

    fun getOName(dName: SslCertificate.DName): String = dName.oName

    fun getUName(dName: SslCertificate.DName): String = dName.uName
}
