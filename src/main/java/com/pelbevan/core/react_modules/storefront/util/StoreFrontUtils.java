/*
 * Converts edition data held as nested Java maps and lists into React Native WritableMap and
 * WritableArray values so it can be sent to JavaScript. editionMapFromEdition and
 * editionDefMapFromEditionDef copy fixed fields and pass image maps through
 * createImageWritableMapFromImageMap, which checks them with the isValid helpers and fills in a
 * placeholder when the check fails. mapFromEditionAndMessages wraps a converted edition with
 * converted extra data, and the listener from createEditionFinishedListener sends that payload as
 * an event when a download finishes. Further helpers format an edition date as text, sort editions
 * by date in place, and build an empty file-paths map shaped the way the converter expects. The
 * only shared state is the log TAG.
 */
package com.pelbevan.core.react_modules.storefront.util;

import android.util.Log;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.storefront.enums.DateField;
import com.pelbevan.core.react_modules.storefront.enums.EditionDefField;
import com.pelbevan.core.react_modules.storefront.enums.EditionField;
import com.pelbevan.core.react_modules.storefront.enums.FilePathField;
import com.pelbevan.core.react_modules.storefront.enums.ImageField;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadFinishedListener;
import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static helpers; the private constructor stops instantiation.
 */
public final class StoreFrontUtils {
    private static final String TAG = StoreFrontUtils.class.getName();

    private StoreFrontUtils() {}

    /**
     * Copies the edition-definition fields one by one. putBoolean takes a primitive, so each of
     * the three flags must be present as a Boolean, or unboxing throws a NullPointerException. The
     * string fields are cast and copied without a check.
     */
    public static WritableMap editionDefMapFromEditionDef(Map<String, Object> editionDef) {
        WritableMap editionDefMap = Arguments.createMap();

        editionDefMap.putString(EditionDefField.id.toString(),
                (String) editionDef.get(EditionDefField.id.toString()));
        editionDefMap.putString(EditionDefField.name.toString(),
                (String) editionDef.get(EditionDefField.name.toString()));
        editionDefMap.putString(EditionDefField.publicationInterval.toString(),
                (String) editionDef.get(EditionDefField.publicationInterval.toString()));
        editionDefMap.putBoolean(EditionDefField.virtualEdition.toString(),
                (Boolean) editionDef.get(EditionDefField.virtualEdition.toString()));
        editionDefMap.putBoolean(EditionDefField.highlighted.toString(),
                (Boolean) editionDef.get(EditionDefField.highlighted.toString()));
        editionDefMap.putBoolean(EditionDefField.isSubscribed.toString(),
                (Boolean) editionDef.get(EditionDefField.isSubscribed.toString()));

        // sort is optional and is written only when the key exists; the cast to int needs an
        // Integer value.
        if (editionDef.containsKey(EditionDefField.sort.toString())) {
            editionDefMap.putInt(EditionDefField.sort.toString(),
                    (int) editionDef.get(EditionDefField.sort.toString()));
        }

        // The image may be absent or malformed; the helper then writes placeholder values instead
        // of failing.
        Map<String, Object> image = (Map<String, Object>) editionDef.get(EditionDefField.image.toString());
        editionDefMap.putMap(EditionDefField.image.toString(),
                createImageWritableMapFromImageMap(image));
        return editionDefMap;
    }

    /**
     * An image is valid only with a non-blank source string and Integer width and height; anything
     * else, including a null map, fails.
     */
    private static boolean isValidImageMap(Map<String, Object> image) {
        return image != null
                && isValidString(image, ImageField.source.toString())
                && isValidInteger(image, ImageField.width.toString())
                && isValidInteger(image, ImageField.height.toString());
    }

    private static boolean isValidInteger(Map<String, Object> map, String key) {
        return map.containsKey(key) && map.get(key) != null && map.get(key) instanceof Integer;
    }

    /**
     * StringUtils.isNotBlank also rejects strings made only of whitespace, not just empty ones.
     */
    private static boolean isValidString(Map<String, Object> map, String key) {
        return  map.containsKey(key)
                && map.get(key) != null
                && map.get(key) instanceof String
                && StringUtils.isNotBlank((String) map.get(key));
    }

    /**
     * Copies each string entry into a new WritableMap under the same key.
     */
    public static WritableMap mapFromStringMap(Map<String, String> hashmap) {
        WritableMap map = Arguments.createMap();

        for (Map.Entry<String, String> entry : hashmap.entrySet()) {
            map.putString(entry.getKey(), entry.getValue());
        }

        return map;
    }

    /**
     * Calls makeWritable on each value and picks a put method by the runtime type of the result.
     * Types outside the checked set, such as Long or Float, match no branch, so that key is left
     * out of the result. Values in the map must not be null, because makeWritable is called on
     * each one.
     */
    public static WritableMap mapFromObjectMap(Map<String, IReactWritable> map) {
        WritableMap writableMap = Arguments.createMap();

        for (Map.Entry<String, IReactWritable> entry : map.entrySet()) {
            Object mapObject = entry.getValue().makeWritable();

            if (mapObject == null) {
                writableMap.putNull(entry.getKey());
            } else if (mapObject instanceof WritableMap) {
                writableMap.putMap(entry.getKey(), (WritableMap) mapObject);
            } else if (mapObject instanceof WritableArray) {
                writableMap.putArray(entry.getKey(), (WritableArray) mapObject);
            } else if (mapObject instanceof WritableArray) {
                writableMap.putArray(entry.getKey(), (WritableArray) mapObject);
            } else if (mapObject instanceof Boolean) {
                writableMap.putBoolean(entry.getKey(), (Boolean) mapObject);
            } else if (mapObject instanceof Double) {
                writableMap.putDouble(entry.getKey(), (Double) mapObject);
            } else if (mapObject instanceof Integer) {
                writableMap.putInt(entry.getKey(), (Integer) mapObject);
            } else if (mapObject instanceof String) {
                writableMap.putString(entry.getKey(), (String) mapObject);
            }
        }

        return writableMap;
    }

	/**
	 * Builds the JavaScript form of an edition: scalar fields, then filePaths, date, image and
	 * supplements. filePaths with its articlePaths and pagePaths, and date, are read without null
	 * checks, so they must be present. downloadProgress and the two flags must be present too,
	 * because putInt and putBoolean unbox them.
	 */
	@SuppressWarnings("unchecked")
	public static WritableMap editionMapFromEdition(Map<String, Object> edition) {
        WritableMap systemEdition = Arguments.createMap();

        systemEdition.putString(EditionField.id.toString(),
                (String) edition.get(EditionField.id.toString()));
        systemEdition.putString(EditionField.editionDefId.toString(),
                (String) edition.get(EditionField.editionDefId.toString()));
        systemEdition.putString(EditionField.downloadStatus.toString(),
                (String) edition.get(EditionField.downloadStatus.toString()));
        systemEdition.putInt(EditionField.downloadProgress.toString(),
                (Integer) edition.get(EditionField.downloadProgress.toString()));
        systemEdition.putBoolean(EditionField.isSubscribed.toString(),
                (Boolean) edition.get(EditionField.isSubscribed.toString()));
        systemEdition.putBoolean(EditionField.updateIsAvailable.toString(),
                (Boolean) edition.get(EditionField.updateIsAvailable.toString()));

        {
            // filePaths is cast to HashMap, articlePaths to HashMap and pagePaths to ArrayList, so
            // other Map or List types throw ClassCastException. getEmptyFilePathsMap builds
            // exactly these types.
            HashMap<String, Object> filePaths = (HashMap<String, Object>) edition.get(EditionField.filePaths.toString());

            HashMap<String, String> articlePaths = (HashMap<String, String>) filePaths.get(FilePathField.articlePaths.toString());
            String streamViewPath = (String) filePaths.get(FilePathField.streamViewPath.toString());
            ArrayList<String> pagePaths = (ArrayList<String>) filePaths.get(FilePathField.pagePaths.toString());

            WritableMap filePathsMap = Arguments.createMap();
            WritableMap articlePathsMap = Arguments.createMap();

            for (Map.Entry<String, String> entry : articlePaths.entrySet()) {
                articlePathsMap.putString(entry.getKey(), entry.getValue());
            }

            // Page paths keep their list order in the array.
            WritableArray pagePathsArray = Arguments.createArray();
            for (String path : pagePaths) {
                pagePathsArray.pushString(path);
            }

            filePathsMap.putString(FilePathField.streamViewPath.toString(), streamViewPath);
            filePathsMap.putArray(FilePathField.pagePaths.toString(), pagePathsArray);
            filePathsMap.putMap(FilePathField.articlePaths.toString(), articlePathsMap);

            systemEdition.putMap(EditionField.filePaths.toString(), filePathsMap);
        }

        {
            // Every date entry is copied whatever its key, so the output holds all the keys in the
            // source map and not just year, month and day.
            Map<String, Integer> date = (Map<String, Integer>) edition.get(EditionField.date.toString());
            WritableMap dateMap = Arguments.createMap();

            for(Map.Entry<String, Integer> entry : date.entrySet()) {
                dateMap.putInt(entry.getKey(), entry.getValue());
            }

            systemEdition.putMap(EditionField.date.toString(), dateMap);
        }

        Map<String, Object> image = (Map<String, Object>) edition.get(EditionField.image.toString());
        systemEdition.putMap(EditionField.image.toString(),
                createImageWritableMapFromImageMap(image));

        // Each supplement is converted by this same method, so it must meet the same
        // preconditions. A null or empty list still writes an empty supplements array, so
        // JavaScript always gets the key.
        ArrayList<HashMap<String, Object>> supplements = (ArrayList<HashMap<String, Object>>) edition.get(EditionField.supplements.toString());

        WritableArray supplement_edition_files = Arguments.createArray();
        if(supplements != null && supplements.size() > 0) {
			for(HashMap<String,Object> sup_edition : supplements) {
				supplement_edition_files.pushMap(editionMapFromEdition(sup_edition));
			}
        }
		systemEdition.putArray(EditionField.supplements.toString(), supplement_edition_files);

        return systemEdition;
	}

	/**
	 * Builds the event payload, with the converted edition under "edition" and the converted
	 * messages under "extraData".
	 */
	public static WritableMap mapFromEditionAndMessages(
            Map<String, Object> edition,
            Map<String, IReactWritable> messages) {
        WritableMap map = Arguments.createMap();
        map.putMap("edition", editionMapFromEdition(edition));
        map.putMap("extraData", mapFromObjectMap(messages));

        return map;
	}

    /**
     * Formats the date as year-month-day joined by hyphens. Month and day get a leading zero below
     * 10, so month 3 becomes "03" and 11 stays "11"; the year is written with no padding. year,
     * month and day must be Integers in a HashMap, or the casts and unboxing throw.
     */
    @SuppressWarnings("unchecked")
    public static String getDateFromEditionMap(Map<String, Object> edition) {
        Map<String, Object> date = (HashMap<String, Object>) edition.get(EditionField.date.toString());

        int year = (int) date.get(DateField.year.toString());
        int month = (int) date.get(DateField.month.toString());
        int day = (int) date.get(DateField.day.toString());

        return Integer.toString(year) + "-"
                + ((month < 10) ? "0" + month : Integer.toString(month))
                + "-"
                + ((day < 10) ? "0" + day : Integer.toString(day));
    }

	/**
	 * Sorts the list in place from oldest to newest, comparing year, then month, then day. For
	 * example, two editions in the same year with months 5 and 12 compare as -1, so month 5 comes
	 * first. If either date map is null the pair compares as equal and a warning is logged.
	 * Collections.sort is stable, so editions that compare equal keep their relative order.
	 */
	public static void sortStoreFrontEditionsByDate(ArrayList<Map<String, Object>> editions) {
        Collections.sort(editions, new Comparator<Map<String, Object>>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Map<String, Object> opt1, Map<String, Object> opt2) {
                Map<String, Object> dateMap1 = (Map<String, Object>) opt1.get(EditionField.date.toString());
                Map<String, Object> dateMap2 = (Map<String, Object>) opt2.get(EditionField.date.toString());

                if(dateMap1 != null && dateMap2 != null) {
                    int year1 = getDateValue(dateMap1,DateField.year.toString());
                    int month1 = getDateValue(dateMap1,DateField.month.toString());
                    int day1 = getDateValue(dateMap1,DateField.day.toString());

                    int year2 = getDateValue(dateMap2,DateField.year.toString());
                    int month2 = getDateValue(dateMap2,DateField.month.toString());
                    int day2 = getDateValue(dateMap2,DateField.day.toString());
                    
                    if (year1 > year2) {
                        return 1;
                    } else if (year1 < year2) {
                        return -1;
                    } else if (month1 > month2) {
                        return 1;
                    } else if (month1 < month2) {
                        return -1;
                    }

                    // Reached only when year and month are equal, so the day decides.
                    return Integer.compare(day1,day2);
                } else {
                    Log.w(TAG, "got null date maps while sorting the editions");
                }

                return 0;
            }
        });
	}

    /**
     * Returns -1 when the value can't be read as an int. A wrong type throws ClassCastException,
     * and a missing key throws NullPointerException on unboxing, which the general catch handles.
     * A missing field therefore sorts before any real value.
     */
    private static int getDateValue(Map<String, Object> opt, String field) {
        int value = -1;
        try {
            value = ((int) opt.get(field));
        } catch (ClassCastException e) {
            Log.e(TAG, "getEditionYear: could not be cast to int", e);
        } catch (Exception e) {
            Log.e(TAG, "getEditionYear: general error (should not happen)", e);
        }

        return value;
    }

	/**
	 * Builds the event names once from both ids. For storefront "a" and edition "b" they are
	 * "downloadFinished_a_b" and "supplementDownloadFinished_a_b", and JavaScript must subscribe
	 * under exactly these names.
	 */
	public static IDownloadFinishedListener createEditionFinishedListener(
            final String storefrontId,
            final String editionId,
            final ReactContext reactContext) {
        final String eventSuffix = "_" + storefrontId + "_" + editionId;
		final String downloadFinishedEvent = "downloadFinished" + eventSuffix;
		final String downloadSupplementFinishedEvent = "supplementDownloadFinished" + eventSuffix;

		return new IDownloadFinishedListener() {
			@Override
			public void finished(Map<String, Object> edition, Map<String, IReactWritable> extraData) {
				// Both flags must be present as Booleans, or unboxing throws. They are checked on
				// their own, so an edition marked as both main and supplement sends both events,
				// and one with neither flag sends nothing.
				boolean is_supplement = (boolean) (edition.get(EditionField.isSupplement.toString()));
				boolean is_main = (boolean) (edition.get(EditionField.isMain.toString()));

				if (is_main) {
					ReactModulesUtils.sendEvent(reactContext, downloadFinishedEvent,
                            mapFromEditionAndMessages(edition, extraData));
				}

				if (is_supplement) {
					ReactModulesUtils.sendEvent(reactContext, downloadSupplementFinishedEvent,
                            mapFromEditionAndMessages(edition, extraData));
				}
			}
		};
	}

    /**
     * Does nothing when the context is null or it returns no event emitter; otherwise it emits the
     * map under the given name.
     */
    private static void sendEvent(ReactContext reactContext,
                                  String eventName,
                                  WritableMap map) {
        if (reactContext == null) {
            return;
        }

        DeviceEventManagerModule.RCTDeviceEventEmitter jsm = reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

        if (jsm != null) {
            jsm.emit(eventName, map);
        }
    }

    /**
     * Creates a new mutable map on each call, with an empty stream path, an empty ArrayList of
     * pages and an empty HashMap of articles. These are the concrete types editionMapFromEdition
     * casts to, so an edition carrying this map converts to empty path values.
     */
    public static Map<String, Object> getEmptyFilePathsMap() {
        Map<String, Object> filePaths = new HashMap<>();

        filePaths.put(FilePathField.streamViewPath.toString(), "");
        filePaths.put(FilePathField.pagePaths.toString(), new ArrayList<>());
        filePaths.put(FilePathField.articlePaths.toString(), new HashMap<>());

        return filePaths;
    }

    /**
     * Writes all three image keys in every case: the real values when the image passes
     * isValidImageMap, otherwise an empty source with width and height 0.
     */
    private static WritableMap createImageWritableMapFromImageMap(
            Map<String, Object> image) {
        WritableMap imageMap = Arguments.createMap();
        if (isValidImageMap(image)) {
            imageMap.putString(ImageField.source.toString(),
                    (String) image.get(ImageField.source.toString()));
            imageMap.putInt(ImageField.width.toString(),
                    (Integer) image.get(ImageField.width.toString()));
            imageMap.putInt(ImageField.height.toString(),
                    (Integer) image.get(ImageField.height.toString()));
        } else {
            imageMap.putString(ImageField.source.toString(), "");
            imageMap.putInt(ImageField.width.toString(), 0);
            imageMap.putInt(ImageField.height.toString(), 0);
        }

        return imageMap;
    }
}
