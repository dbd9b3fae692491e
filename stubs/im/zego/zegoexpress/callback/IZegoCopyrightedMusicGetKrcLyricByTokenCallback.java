// Stand-in for the Zego Express SDK type IZegoCopyrightedMusicGetKrcLyricByTokenCallback
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.callback;

public interface IZegoCopyrightedMusicGetKrcLyricByTokenCallback {
    void onGetKrcLyricByTokenCallback(int errorCode, String lyrics);
}
