/*
 * Walks a list of fetch requests one at a time, sharing progress through counters[0]: each success
 * advances it and starts the next fetch into optionsList with controller.OooOo0O as mode, reusing
 * this callback. The listener receives 0 after the last id succeeds, or -9999 at the first
 * failure.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;
import com.arashivision.onecamera.MultiPhotoOptions;

import java.util.List;

public class OptionsFetchCallback implements BaseCameraController.OooOOo {
    public final int[] requestIds;
    public final List optionsList;
    public final BaseCameraController.IFetchOptionsListener listener;
    public final int[] counters;
    public final BaseCameraController controller;

    public OptionsFetchCallback(BaseCameraController controller, int[] counters, int[] requestIds,
                                List optionsList,
                                BaseCameraController.IFetchOptionsListener listener) {
        this.controller = controller;
        this.counters = counters;
        this.requestIds = requestIds;
        this.optionsList = optionsList;
        this.listener = listener;
    }

    // Fetches the options of each request in turn and reports once all are done or one fails.
    @Override
    public void OooO00o(int code, MultiPhotoOptions multiPhotoOptions) {
        // With three ids and counters[0] at 0, successes take it to 1 and 2, fetching
        // requestIds[1] and requestIds[2]; the third makes it 3 and reports 0.
        if (code == 0) {
            counters[0]++;
            if (counters[0] < requestIds.length) {
                controller.OooO00o(requestIds[counters[0]], controller.OooOo0O, optionsList, this);
                return;
            }
            if (listener != null) {
                listener.onFetchOptionsResult(0);
            }
        } else if (listener != null) {
            listener.onFetchOptionsResult(-9999);
        }
    }
}
