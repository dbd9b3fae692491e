// Stand-in for the Zego Express SDK type ZegoLogConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

public class ZegoLogConfig {
    public String logPath;
    public long logSize;
}
