// Stand-in for the Zego Express SDK type IZegoCopyrightedMusicGetStandardPitchCallback
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.callback;

public interface IZegoCopyrightedMusicGetStandardPitchCallback {
    void onGetStandardPitchCallback(int errorCode, String pitch);
}
