// Stand-in for the Zego Express SDK type IZegoCopyrightedMusicGetSharedResourceCallback
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.callback;

public interface IZegoCopyrightedMusicGetSharedResourceCallback {
    void onGetSharedResourceCallback(int errorCode, String resource);
}
