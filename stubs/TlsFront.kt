/*
 * Part of the backend replacement (the real backend can't be had here): a TLS front for it. Ktor's CIO
 * server speaks plain HTTP only, so this accepts TLS connections on its own port with a self-signed
 * certificate made at start (CN and SANs 127.0.0.1 / localhost) and pipes the decrypted bytes to the
 * plain port, giving https:// and wss:// for every route.
 */
package stubs

import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Base64
import javax.net.ssl.SSLServerSocket
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

internal class TlsFront(private val plainPort: Int, listenPort: Int) {
    val heldCertificate: HeldCertificate = HeldCertificate.Builder()
        .commonName("127.0.0.1")
        .addSubjectAlternativeName("127.0.0.1")
        .addSubjectAlternativeName("localhost")
        .rsa2048()
        .build()
    val certificate: X509Certificate = heldCertificate.certificate

    /** "sha256/" + base64(SHA-256(SPKI)), the form OkHttp's CertificatePinner uses. */
    val certHash: String = "sha256/" + Base64.getEncoder().encodeToString(
        MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded),
    )

    private val serverSocket: ServerSocket = HandshakeCertificates.Builder()
        .heldCertificate(heldCertificate)
        .build()
        .sslContext()
        .serverSocketFactory
        .createServerSocket(listenPort, 50, InetAddress.getByName("127.0.0.1"))
        .also { (it as SSLServerSocket).useClientMode = false }

    val port: Int = serverSocket.localPort

    private val acceptThread = Thread({
        while (!serverSocket.isClosed) {
            val client = runCatching { serverSocket.accept() }.getOrNull() ?: break
            runCatching {
                val backend = Socket(InetAddress.getByName("127.0.0.1"), plainPort)
                pump(client.getInputStream(), backend.getOutputStream(), client, backend)
                pump(backend.getInputStream(), client.getOutputStream(), client, backend)
            }.onFailure { client.close() }
        }
    }, "stub-tls-accept").apply { isDaemon = true; start() }

    private fun pump(from: InputStream, to: OutputStream, a: Socket, b: Socket) {
        Thread({
            runCatching {
                val buffer = ByteArray(16 * 1024)
                while (true) {
                    val n = from.read(buffer)
                    if (n < 0) break
                    to.write(buffer, 0, n)
                    to.flush()
                }
            }
            // Either side ending ends the pair.
            runCatching { a.close() }
            runCatching { b.close() }
        }, "stub-tls-pump").apply { isDaemon = true; start() }
    }

    fun close() {
        serverSocket.close()
        acceptThread.join(1000)
    }
}
