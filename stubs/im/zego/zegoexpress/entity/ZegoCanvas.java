// Stand-in for the Zego Express SDK type ZegoCanvas
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

public class ZegoCanvas {
}
