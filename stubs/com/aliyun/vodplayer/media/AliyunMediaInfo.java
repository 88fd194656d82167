// Stand-in for the Aliyun video player SDK (a renderer): what a prepared on-demand video offers (its qualities).
package com.aliyun.vodplayer.media;

import java.util.ArrayList;
import java.util.List;

public class AliyunMediaInfo {
    private final List<String> qualities;

    AliyunMediaInfo(List<String> qualities) {
        this.qualities = qualities;
    }

    public List<String> getQualities() {
        return new ArrayList<String>(qualities);
    }
}
