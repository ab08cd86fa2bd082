/*
 * Copies four values from three SDK objects into a new bridge map, with one flat key for each
 * value.
 */
package com.albedor.rn.prirovan.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.prirovan.connector.sdk.datamodel.Masterdata;
import com.prirovan.connector.sdk.datamodel.User;
import com.prirovan.connector.sdk.model.UserModel;

public class RNPriroVanUtils {

    /**
     * The login result for JS: the service session id that autoLogin and logout take back, the
     * tracking id, the user id and e-mail.
     */
    public static WritableMap createLoginResultMap(UserModel userModel, User user, Masterdata masterdata) {
        // The method makes no null checks: a null userModel, user or masterdata throws
        // NullPointerException before the map is complete.
        WritableMap result = Arguments.createMap();
        result.putString("sessionServiceId", userModel.getSessionServiceId());
        result.putString("trackingID", userModel.getTrackingId());
        result.putString("userId", user.getId());
        result.putString("email", masterdata.getEmail());
        return result;
    }
}
