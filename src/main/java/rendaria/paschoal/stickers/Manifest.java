/*
 * Holds a permission name that is decrypted once, when the nested permission class is first
 * initialized; the other constant stays null.
 */
package rendaria.paschoal.stickers;

import com.selvarel.StringDecryptor;

public final class Manifest {
  public static final class permission {
    public static final String nullPermissionA = null;
    public static final String
      permissionName = StringDecryptor.decrypt("bee8450c199cdea6ec4eb45977055eda6d384f1704d9da0493b5cb2013cdd0e9cf1f2c9efcd84f8f0e5af4fc48bc74aa3b0d74ab3b38f5ca26587d322a3cf0c8");
  }
}
