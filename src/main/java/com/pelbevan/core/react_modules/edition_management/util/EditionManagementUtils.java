package com.pelbevan.core.react_modules.edition_management.util;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.edition_management.enums.DateField;
import com.pelbevan.core.react_modules.edition_management.enums.DownloadedEditionField;
import com.pelbevan.core.react_modules.edition_management.enums.ImageField;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmThumbnail;
import com.pelbevan.core.util.AppDateUtils;
import com.pelbevan.core.util.models.DateModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields.
 */
public class EditionManagementUtils {
  /**
   * Builds one bridge map per input edition, in input order, with id, editionDefId, image and
   * date; any other keys in the input maps are not copied.
   */
  public static WritableArray getWritableEditionsArray(List<Map<String, Object>> editions) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
        "getWritableEditionsArray", new Object[]{editions});
    WritableArray writableArray = Arguments.createArray();

    for (Map<String, Object> edition : editions) {
      WritableMap writableEdition = Arguments.createMap();

      // The Long is widened to double for putDouble, so 1234 is sent as 1234.0 and ids above 2^53
      // lose precision; a missing id throws NullPointerException at longValue.
      writableEdition.putDouble(DownloadedEditionField.editionId.toString(),
          ((Long) edition.get(DownloadedEditionField.editionId.toString())).longValue());

      writableEdition.putDouble(DownloadedEditionField.editionDefId.toString(),
          ((Long) edition.get(DownloadedEditionField.editionDefId.toString())).longValue());

      // The image and date maps must be present, because the helpers call get on them and a null
      // map throws NullPointerException.
      WritableMap imageMap = getWritableImageMap((Map<String, Object>) edition.get(DownloadedEditionField.image.toString()));
      writableEdition.putMap(DownloadedEditionField.image.toString(), imageMap);

      WritableMap dateMap = getWritableDateMap((Map<String, Object>) edition.get(DownloadedEditionField.date.toString()));
      writableEdition.putMap(DownloadedEditionField.date.toString(), dateMap);

      writableArray.pushMap(writableEdition);
    }

    return writableArray;
  }

  private static WritableMap getWritableDateMap(Map<String, Object> dateInfo) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
        "getWritableDateMap", new Object[]{dateInfo});
    WritableMap writableDate = Arguments.createMap();
    // Each part is unboxed for putInt, so a missing day, month or year throws
    // NullPointerException.
    writableDate.putInt(DateField.day.toString(), (Integer) dateInfo.get(DateField.day.toString()));
    writableDate.putInt(DateField.month.toString(), (Integer) dateInfo.get(DateField.month.toString()));
    writableDate.putInt(DateField.year.toString(), (Integer) dateInfo.get(DateField.year.toString()));
    return writableDate;
  }

  private static WritableMap getWritableImageMap(Map<String, Object> imageMap) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
        "getWritableImageMap", new Object[]{imageMap});
    WritableMap writableImage = Arguments.createMap();

    // src is copied as a String; width and height must be Integer values and are unboxed for
    // putInt.
    writableImage.putString(ImageField.src.toString(), (String) imageMap.get(ImageField.src.toString()));
    writableImage.putInt(ImageField.width.toString(), (Integer) imageMap.get(ImageField.width.toString()));
    writableImage.putInt(ImageField.height.toString(), (Integer) imageMap.get(ImageField.height.toString()));

    return writableImage;
  }

  /**
   * Returns a new list holding one map per edition that has a thumbnail, in input order; an empty
   * input gives an empty list.
   */
  public static List<Map<String, Object>> toDownloadedEditions(List<RealmEdition> editions) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
        "toDownloadedEditions", new Object[]{editions});
    List<Map<String, Object>> downloadedEditions = new ArrayList<>();

    for (RealmEdition edition : editions) {
      Map<String, Object> downloadedEdition = new HashMap<>();

      // The ids are stored as RealmEdition returns them, so their types decide whether
      // getWritableEditionsArray can cast them to Long.
      downloadedEdition.put(DownloadedEditionField.editionId.toString(), edition.getEditionId());
      downloadedEdition.put(DownloadedEditionField.editionDefId.toString(), edition.getEditionDefId());

      RealmThumbnail storedThumbnailObject = edition.getRealmThumbnail();

      // Editions without a stored thumbnail are left out
      if (storedThumbnailObject == null) {
        continue;
      }

      downloadedEdition.put(DownloadedEditionField.image.toString(), imageMapFromThumbnailObject(storedThumbnailObject));
      // Day, month and year come from the DateModel that AppDateUtils.getDateModelForDate builds
      // from the publication date string.
      downloadedEdition.put(DownloadedEditionField.date.toString(), dateMapFromDateString(edition.getPublicationDate()));
      downloadedEditions.add(downloadedEdition);
    }

    return downloadedEditions;
  }

  /**
   * Copies the thumbnail's downloaded location path as src, along with its width and height, under
   * the keys that getWritableImageMap reads.
   */
  private static Map<String, Object> imageMapFromThumbnailObject(final RealmThumbnail thumbnail) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
        "imageMapFromThumbnailObject", new Object[]{thumbnail});
    Map<String, Object> map = new HashMap<>();

    map.put(ImageField.src.toString(), thumbnail.getDownloadedLocationPath());
    map.put(ImageField.width.toString(), thumbnail.getWidth());
    map.put(ImageField.height.toString(), thumbnail.getHeight());

    return map;
  }

  private static Map<String, Object> dateMapFromDateString(final String editionPublicationDateString) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition_management.util.EditionManagementUtils",
        "dateMapFromDateString", new Object[]{editionPublicationDateString});
    Map<String, Object> map = new HashMap<>();

    final DateModel dateModel = AppDateUtils.getDateModelForDate(editionPublicationDateString);

    map.put(DateField.day.toString(), dateModel.getDay());
    map.put(DateField.month.toString(), dateModel.getMonth());
    map.put(DateField.year.toString(), dateModel.getYear());

    return map;
  }
}
