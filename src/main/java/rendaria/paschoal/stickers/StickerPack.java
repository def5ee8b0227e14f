/*
 * Plain mutable holder for one sticker pack's identifier, title, sticker count, version and
 * thumbnail. Either the no-argument constructor plus setters or the five-argument constructor
 * fills these fields.
 */
package rendaria.paschoal.stickers;

public class StickerPack {
  private String identifier;
  private String identifierExtraA;
  private String identifierExtraB;
  private String identifierExtraC;
  private int packVersion;
  private int packVersionExtra;
  /**
   * Holds a count of stickers, not the stickers themselves; nothing checks that it is
   * non-negative.
   */
  private int stickers;
  private int stickersExtra;
  private String thumbnail;
  private String thumbnailExtraA;
  private String thumbnailExtraB;
  private String thumbnailExtraC;
  private String title;
  private String titleExtra;
  private String titleExtraB;

  public StickerPack() {}

  /**
   * Argument order differs from field order: title comes second and stickers precedes packVersion,
   * so swapping the two ints still compiles.
   */
  public StickerPack(String identifier, String title, int stickers, int packVersion,
      String thumbnail) {
    this.identifier = identifier;
    this.title = title;
    this.stickers = stickers;
    this.packVersion = packVersion;
    this.thumbnail = thumbnail;
  }

  public String getIdentifier() {
    return identifier;
  }

  public int getPackVersion() {
    return packVersion;
  }

  public int getStickers() {
    return stickers;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public String getTitle() {
    return title;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public void setPackVersion(int packVersion) {
    this.packVersion = packVersion;
  }

  public void setStickers(int stickers) {
    this.stickers = stickers;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
