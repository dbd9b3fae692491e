// Stand-in for the Zego Express SDK type IZegoCopyrightedMusicInitCallback
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.callback;

public interface IZegoCopyrightedMusicInitCallback {
    void onInitCallback(int errorCode);
}
