// Stand-in for the Zego Express SDK type IZegoMixerStartCallback
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

public interface IZegoMixerStartCallback {
    void onMixerStartResult(int errorCode, JSONObject extendedData);
}
