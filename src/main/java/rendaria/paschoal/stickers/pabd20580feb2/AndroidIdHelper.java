/*
 * Looks up one Settings.Secure string through the context's content resolver, using a key that
 * StringDecryptor decrypts at runtime.
 */
package rendaria.paschoal.stickers.pabd20580feb2;

import android.content.Context;
import android.provider.Settings;

import com.selvarel.StringDecryptor;

public class AndroidIdHelper {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt("f4512792474a4708855d8f945b2e899c"));
    }
}
