/*
 * Stand-in server, blood pressure: submitBPM keeps a reading (from the meter or typed in) among the
 * member's records as kind hisBP and answers its hid; updateBPM sets the mood (faceFlag) of one
 * reading. Also the help pages of the measuring screens (weight.HelpActivity).
 */
package com.raldenex.host;

import java.util.HashMap;
import java.util.Map;

public class BpApi {
	static void register(final ApiServer api) {
		api.on("submitBPM", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				Map<String, String> record = new HashMap<>();
				record.put("kind", "hisBP");
				record.put("hid", api.newId());
				record.put("checkTime", r.get("checkTime"));
				record.put("sbp", r.get("hp"));
				record.put("dbp", r.get("lp"));
				record.put("hr", r.get("pulse"));
				record.put("dfrom", r.get("testType"));
				// A reading from the meter comes without a mood; the history lists read one, so it starts as "2" (平和)
				record.put("faceFlag", r.get("faceFlag") == null ? "2" : r.get("faceFlag"));
				r.member().records.add(record);
				return AccountApi.reply("hid", record.get("hid"));
			}
		});
		api.on("updateBPM", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				for (Map<String, String> record : r.member().records) {
					if ("hisBP".equals(record.get("kind")) && record.get("hid").equals(r.get("hid"))) {
						record.put("faceFlag", r.get("faceFlag"));
						return null;
					}
				}
				throw new ApiServer.Reject("没有这条血压记录");
			}
		});
		api.page("/ryfit-jt/vasmeter.html", "血压计使用帮助", "打开血压计，绑好袖带，在应用中点击开始测量，测量时保持安静。");
		api.page("/ryfit-jt/weight.html", "体脂秤使用帮助", "赤脚站上体脂秤，保持不动，等待测量完成。");
	}
}
