// Stand-in for the Zego Express SDK type IZegoCopyrightedMusicDownloadCallback
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.callback;

public interface IZegoCopyrightedMusicDownloadCallback {
    void onDownloadCallback(int errorCode);
}
