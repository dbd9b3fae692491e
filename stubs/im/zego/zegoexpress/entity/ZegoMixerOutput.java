// Stand-in for the Zego Express SDK type ZegoMixerOutput
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

public class ZegoMixerOutput {
    private final String target;

    public ZegoMixerOutput(String target) {
        this.target = target;
    }
}
