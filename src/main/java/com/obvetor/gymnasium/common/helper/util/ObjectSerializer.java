package com.obvetor.gymnasium.common.helper.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into a Base64 string that fits in SharedPreferences and back; the
 * saved login is kept this way under Constants.UserLoginBeanObj.
 */
public class ObjectSerializer {
    private static final String TAG = ObjectSerializer.class.getSimpleName();

    /**
     * @return the Base64 text of the object's Java serialization, or null when it can't be written
     */
    public static String serialize(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.w(TAG, "serialize failed: " + e);
            return null;
        }
    }

    /**
     * @return the object read from str; null for null, "" or text that doesn't read back
     */
    public static Object deserialize(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.w(TAG, "deserialize failed: " + e);
            return null;
        }
    }
}
