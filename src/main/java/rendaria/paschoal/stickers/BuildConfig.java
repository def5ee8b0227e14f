package rendaria.paschoal.stickers;

import com.selvarel.StringDecryptor;

public final class BuildConfig {
	public static final boolean debugFlagA = false;
	public static final boolean debugFlagB = false;
	public static final String emptyFlavorA = "";
	public static final String emptyFlavorB = "";
	public static final String emptyFlavorC = "";
	public static final String emptyFlavorD = "";
	public static final String nullKeyA = null;
	public static final String nullKeyB = null;
	public static final String nullKeyC = null;
	public static final String nullKeyD = null;
	public static final String nullNameA = null;
	public static final String nullSecretA = null;
	public static final String nullSecretB = null;
	public static final String nullSecretC = null;
	public static final String nullSecretD = null;
	public static final String nullTokenA = null;
	public static final String nullTokenB = null;
	public static final String nullTokenC = null;
	public static final int versionCodeA = 5;
	public static final int versionCodeB = 5;
	
	public static final String encryptedNameA = StringDecryptor.decrypt("bee8450c199cdea6ec4eb45977055eda4890ae0a8b62b1d3a3b42b2b6923bbc9");
	public static final String encryptedNameB = StringDecryptor.decrypt("668eba63c75c86c321352aaeda03b15e");
	public static final String encryptedNameC = StringDecryptor.decrypt("bee8450c199cdea6ec4eb45977055eda9b4ce1cc8c6b473db31b937031dc59a6fd8bf737357517324be23a494ca5740c3b0d74ab3b38f5ca26587d322a3cf0c8");
	public static final String encryptedNameD = StringDecryptor.decrypt("0b5755f8ecd84e477d97542068b86f9f");
	
}
