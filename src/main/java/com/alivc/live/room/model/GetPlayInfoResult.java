/*
 * Parses a play-info JSON reply into a request id and a public list of AlivcPlayInfo.
 */
package com.alivc.live.room.model;

import com.alivc.AlivcCommonSuccess;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reply of the get-play-info call: RequestId and PlayInfos {PlayInfo: [...]}, one entry per mic. */
public class GetPlayInfoResult extends AlivcCommonSuccess {
    public List<AlivcPlayInfo> playInfos = new ArrayList<>();

    public void parse(JSONObject json) {
        setSuccessId(json.optString("RequestId"));
        JSONObject streams = json.optJSONObject("PlayInfos");
        JSONArray infos = streams == null ? null : streams.optJSONArray("PlayInfo");
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length(); i++) {
            AlivcPlayInfo info = new AlivcPlayInfo();
            // Non-object entries are not skipped: optJSONObject passes null to AlivcPlayInfo.parse
            // and the entry is still added, so list positions match array indices.
            info.parse(infos.optJSONObject(i));
            playInfos.add(info);
        }
    }
}
