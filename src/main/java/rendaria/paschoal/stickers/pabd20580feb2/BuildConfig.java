package rendaria.paschoal.stickers.pabd20580feb2;

import com.selvarel.StringDecryptor;

public final class BuildConfig {
  public static final String emptyStringA = "";
  public static final String emptyStringB = "";
  public static final String emptyStringC = "";
  public static final String emptyStringD = "";
  public static final String emptyStringE = "";
  public static final String nullStringA = null;
  public static final String nullStringB = null;
  public static final String nullStringC = null;
  public static final String nullStringD = null;
  public static final String nullStringE = null;
  public static final String nullStringF = null;
  public static final String nullStringG = null;
  public static final String nullStringH = null;
  public static final String nullStringI = null;
  public static final String nullStringJ = null;
  public static final String nullStringK = null;

  public static final boolean flagA = false;
  public static final boolean flagB = false;
  public static final boolean flagC = false;
  public static final boolean flagD = false;

  public static final int counterA = 7;
  public static final int counterB = 7;
  public static final int counterC = 7;
  public static final int counterD = 7;

  public static final String nullStringL = null;
  @Deprecated
  public static final String nullStringM = null;
  public static final String nullStringN = null;
  public static final String nullStringO = null;
  
  public static final String encryptedStringA = StringDecryptor.decrypt("bee8450c199cdea6ec4eb45977055edad539db764b8b670faf1d3f3872aa3c768e14757d04e4ce3fa0e9b970cd973d82");
  public static final String encryptedStringB = StringDecryptor.decrypt("668eba63c75c86c321352aaeda03b15e");
  public static final String encryptedStringC = StringDecryptor.decrypt("bee8450c199cdea6ec4eb45977055edad539db764b8b670faf1d3f3872aa3c768e14757d04e4ce3fa0e9b970cd973d82");
  public static final String encryptedStringD = StringDecryptor.decrypt("66e589b67a310590fcd541fc129e9421");
}
