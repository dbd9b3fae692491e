// Stand-in for the Zego Express SDK type ZegoCDNConfig
// (a real-time voice/video cloud engine that no registry serves).
package im.zego.zegoexpress.entity;

public class ZegoCDNConfig {
    public String url;
}
