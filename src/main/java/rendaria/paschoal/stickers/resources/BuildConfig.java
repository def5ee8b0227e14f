package rendaria.paschoal.stickers.resources;

import com.selvarel.StringDecryptor;

public final class BuildConfig {
    public static final String DEBUG_FLAVOR = "";
    public static final String DEBUG_FLAVOR_ALT = "";
    public static final String DEBUG_FLAVOR_SECONDARY = "";

    public static final String APP_ID_PRIMARY = null;
    public static final String APP_ID_SECONDARY = null;
    public static final String APP_ID_TERTIARY = null;
    public static final String APP_ID_QUATERNARY = null;


    public static final String AD_UNIT_PRIMARY = null;
    public static final String AD_UNIT_SECONDARY = null;
    public static final String AD_UNIT_TERTIARY = null;
    public static final String AD_UNIT_QUATERNARY = null;
    public static final String AD_UNIT_QUINARY = null;


    public static final boolean DEBUG_ENABLED = false;
    public static final boolean DEBUG_ENABLED_ALT = false;


    public static final int LOG_LEVEL = 7;
    public static final int LOG_LEVEL_ALT = 7;
    public static final int LOG_LEVEL_EXTRA = 7;
    public static final int LOG_LEVEL_LAST = 7;


    @Deprecated
    public static final String DEPRECATED_KEY = null;

    public static final String KEY_DATA_SECONDARY = null;

    public static final String KEY_DATA = StringDecryptor.decrypt("bee8450c199cdea6ec4eb45977055eda0ceafcbe585fa8e2dd025776e7fe8044a96e35e02093bea8341555893d85155b");

    public static final String APP_ID_DATA = StringDecryptor.decrypt("668eba63c75c86c321352aaeda03b15e");

    public static final String AD_UNIT_DATA = StringDecryptor.decrypt("bee8450c199cdea6ec4eb45977055eda0ceafcbe585fa8e2dd025776e7fe8044a96e35e02093bea8341555893d85155b");

    public static final String AD_UNIT_DATA_ALT = StringDecryptor.decrypt("66e589b67a310590fcd541fc129e9421");
}
