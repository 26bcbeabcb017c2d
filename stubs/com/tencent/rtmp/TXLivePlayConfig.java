// Stand-in for the Tencent LiteAV live player (com.tencent.rtmp, native, not served by Maven Central): player settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
