// Stand-in for the Zego Express SDK type ZegoMixerTask
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

import java.util.ArrayList;

public class ZegoMixerTask {
    private final String taskID;
    private ZegoMixerAudioConfig audioConfig;
    private boolean soundLevel;
    private ArrayList<ZegoMixerInput> inputList = new ArrayList<>();
    private ArrayList<ZegoMixerOutput> outputList = new ArrayList<>();

    public ZegoMixerTask(String taskID) {
        this.taskID = taskID;
    }

    public void setAudioConfig(ZegoMixerAudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void enableSoundLevel(boolean enable) {
        soundLevel = enable;
    }

    public void setInputList(ArrayList<ZegoMixerInput> inputList) {
        this.inputList = inputList;
    }

    public void setOutputList(ArrayList<ZegoMixerOutput> outputList) {
        this.outputList = outputList;
    }
}
