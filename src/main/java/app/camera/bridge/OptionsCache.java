/*
 * Keeps, in the map stores, a StoreEntry per string key; each entry pairs a count starting at 0
 * with an OptionsStore holding photo, multi photo and timelapse options by integer mode and a
 * string-keyed extras map.
 */
package app.camera.bridge;

import com.arashivision.onecamera.MultiPhotoOptions;
import com.arashivision.onecamera.PhotoOptions;
import com.arashivision.onecamera.camerarequest.TimelapseOptionsInfo;

import java.util.HashMap;

public class OptionsCache {
    public static OptionsCache instance;
    public HashMap<String, StoreEntry> stores = new HashMap<>();

    public class OptionsStore {
        public HashMap<Integer, PhotoOptions> photoOptions = new HashMap<>();
        public HashMap<Integer, MultiPhotoOptions> multiPhotoOptions = new HashMap<>();
        public HashMap<Integer, TimelapseOptionsInfo> timelapseOptions = new HashMap<>();
        public HashMap<String, Object> extras = new HashMap<>();

        public OptionsStore() {
        }

        /**
         * Yields null for a mode with no stored options.
         */
        public PhotoOptions getPhotoOptions(int mode) {
            return photoOptions.get(mode);
        }

        public MultiPhotoOptions getMultiPhotoOptions(int mode) {
            return multiPhotoOptions.get(mode);
        }
    }

    /**
     * As non-static inner classes, StoreEntry and OptionsStore can only be created through an
     * enclosing OptionsCache instance.
     */
    public class StoreEntry {
        public int count;
        public OptionsStore store;

        public StoreEntry() {
            count = 0;
            store = new OptionsStore();
        }
    }
}
