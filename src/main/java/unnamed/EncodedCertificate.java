package unnamed;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/** Certificate wrapper that reports the given bytes as its encoded form. */
public final class EncodedCertificate extends CertificateWrapper {
    private final byte[] encodedBytes;

    public EncodedCertificate(X509Certificate parent, byte[] encoded) {
        super(parent);
        // The array is stored as given, without copying.
        encodedBytes = encoded;
    }

    @Override
    public final byte[] getEncoded() throws CertificateEncodingException {
        // Returns the stored array itself, so a caller that changes it also changes every later
        // result.
        return encodedBytes;
    }
}
