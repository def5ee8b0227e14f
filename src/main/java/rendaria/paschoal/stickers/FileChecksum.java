/*
 * Computes a file's digest as a hex string and compares it with an expected value. matchesChecksum
 * checks its arguments and then calls computeChecksum, which streams the file through a
 * MessageDigest. The algorithm name, format pattern and error message all come from
 * StringDecryptor.
 */
package rendaria.paschoal.stickers;

import android.text.TextUtils;

import com.selvarel.StringDecryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileChecksum {
    private static final String digestAlgorithm = StringDecryptor.decrypt("1a61021740913bd4460530276d2447a3");
    private static final String nullDigestA = null;
    private static final String nullDigestB = null;

    /**
     * @return the hex string digest, or null if it cannot be computed
     */
    public static String computeChecksum(final File file) {
        MessageDigest digest = null;
        try {
            // A missing algorithm returns null rather than throwing, and so does a missing file
            // below.
            digest = MessageDigest.getInstance(StringDecryptor.decrypt("1a61021740913bd4460530276d2447a3"));
        } catch (final NoSuchAlgorithmException e) {
            return null;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (final FileNotFoundException ex) {
            return null;
        }

        final byte[] buffer = new byte[8192];
        try {
            int read = 0;
            // Reads 8192-byte chunks until read stops returning a positive count. An empty file
            // feeds nothing and yields the digest of no input.
            do {
                read = is.read(buffer);
                if (read > 0)
                    digest.update(buffer, 0, read);
            } while (read > 0);

            final byte[] digestBytes = digest.digest();
            // Signum 1 keeps the value non-negative, but toString(16) drops leading zero digits,
            // e.g. a digest starting 0x0a gives text starting "a". Spaces in the formatted text
            // become '0'.
            final BigInteger bigInt = new BigInteger(1, digestBytes);
            final String hex = bigInt.toString(16);
            return String.format(StringDecryptor.decrypt("366925388c2472ccc1294f6c70916276"), hex).replace(' ', '0');
        } catch (final IOException e) {
            // Read errors surface as an unchecked exception; the finally block still closes the
            // stream and ignores close failures.
            throw new RuntimeException(StringDecryptor.decrypt("ddb5b7b012c2fedcf1713e168497ea70c6100fd1c9c16863d5d4714ba13eb266"), e);
        } finally {
            try {
                is.close();
            } catch (final IOException e) {
            }
        }
    }

    /**
     * @return true if the checksum of {@code file} equals {@code checksum}
     */
    public static boolean matchesChecksum(final String checksum, final File file) {
        // A null or empty checksum, or a null file, counts as a mismatch before any I/O.
        if (TextUtils.isEmpty(checksum) || file == null)
            return false;
        final String fileChecksum = computeChecksum(file);
        if (fileChecksum == null)
            return false;
        // This lets an upper-case expected value match the lower-case hex produced above.
        return fileChecksum.equalsIgnoreCase(checksum); // case-insensitive
    }
}
