/*
 * Reads one value from Android's secure settings for the given context, under a key that
 * StickerDecryptor.decrypt returns at call time.
 */
package rendaria.paschoal.stickers;

import android.content.Context;
import android.provider.Settings;

import com.selvarel.StringDecryptor;

public class AndroidIdHelper {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt("f4512792474a4708855d8f945b2e899c"));
    }
}
