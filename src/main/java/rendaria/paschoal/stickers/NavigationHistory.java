/*
 * Holds process-wide static lists, and StickerAdapter appends each activity-type target it opens
 * to clickedTargets.
 */
package rendaria.paschoal.stickers;

import java.util.ArrayList;
import java.util.List;

public class NavigationHistory {
    public static List<String> clickedTargets = new ArrayList<>();
    public static List<String> clickedTargetStrings;
    public static List clickedTargetsAlt1;
}
