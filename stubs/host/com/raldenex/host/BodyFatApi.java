/*
 * Stand-in server, body fat: device numbers for scales (getDevCode, by MAC), the member's places on a
 * scale (bs_queryMemBindInfo, bs_submitBind), scale readings (submitBS; submitBSBatch for the readings a
 * scale kept, each going to the member bound to its scale and place), weight entered by hand
 * (submitBase) and one reading with its change against the member's reading before it (queryBSData).
 * Readings are kept in Member.records as "hisBS" (scale, dfrom "1") or "hisWH" (by hand, dfrom "0").
 */
package com.raldenex.host;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BodyFatApi {
	/** A scale reading's values, named as in HisBSEntity. */
	private static final String[] VALUES = {"weight", "bmi", "fat", "skinfat", "offalfat", "muscle", "metabolism", "water",
			"bone", "bodyage"};
	/** Device numbers by MAC. */
	private static final Map<String, String> codes = new HashMap<>();
	/** Places on scales: bindId, memid, devcode, location. */
	private static final List<Map<String, String>> binds = new ArrayList<>();

	static void register(final ApiServer api) {
		api.on("getDevCode", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) {
				if (!codes.containsKey(r.get("mac"))) {
					codes.put(r.get("mac"), String.format("%06x", Integer.parseInt(api.newId())));
				}
				return AccountApi.reply("devCode", codes.get(r.get("mac")));
			}
		});
		api.on("bs_queryMemBindInfo", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				List<Map<String, String>> list = new ArrayList<>();
				for (Map<String, String> bind : binds) {
					if (member.userId.equals(bind.get("memid"))) {
						Map<String, String> item = new HashMap<>(bind);
						item.put("height", member.fields.get("height"));
						list.add(item);
					}
				}
				return AccountApi.reply("dataList", list);
			}
		});
		api.on("bs_submitBind", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				if (r.get("devCode") == null || r.get("location") == null) {
					throw new ApiServer.Reject("设备编号或位置为空");
				}
				binds.remove(bind(r.get("devCode"), r.get("location")));
				Map<String, String> bind = new HashMap<>();
				bind.put("bindId", api.newId());
				bind.put("memid", member.userId);
				bind.put("devcode", r.get("devCode"));
				bind.put("location", r.get("location"));
				binds.add(bind);
				return null;
			}
		});
		api.on("submitBS", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				store(api, r.member(), "hisBS", r.params, r.get("checkdate"), r.get("devcode")).put("location", r.get("location"));
				return null;
			}
		});
		api.on("submitBSBatch", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				r.member();
				List<Map<String, String>> list = new Gson().fromJson(r.get("jsonDataList"),
						new TypeToken<List<Map<String, String>>>() {
						}.getType());
				for (Map<String, String> reading : list) {
					Map<String, String> bind = bind(reading.get("devcode"), reading.get("location"));
					ApiServer.Member member = bind == null ? null : api.members.get(bind.get("memid"));
					if (member != null && find(member, reading.get("checkdate"), reading.get("devcode")) == null) {
						store(api, member, "hisBS", reading, reading.get("checkdate"), reading.get("devcode"));
					}
				}
				return null;
			}
		});
		api.on("submitBase", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				if (r.get("checkTime") == null || !r.get("checkTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
					throw new ApiServer.Reject("检测时间格式不对");
				}
				Map<String, String> record = store(api, r.member(), "hisWH", r.params, r.get("checkTime"), null);
				record.put("dfrom", "0");
				record.put("weightFlag", r.get("weightFlag"));
				return null;
			}
		});
		api.on("queryBSData", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				Map<String, String> record = null;
				for (Map<String, String> x : member.records) {
					if (x.containsKey("weight") && (r.get("hid") != null ? r.get("hid").equals(x.get("hid"))
							: x.get("dfrom").equals(r.get("testType")) && x.get("checkTime").startsWith(r.get("checkTime")))) {
						record = x;
					}
				}
				if (record == null) {
					throw new ApiServer.Reject("没有这条记录");
				}
				Map<String, String> before = null;
				for (Map<String, String> x : member.records) {
					if (x.containsKey("weight") && x.get("checkTime").compareTo(record.get("checkTime")) < 0
							&& (before == null || x.get("checkTime").compareTo(before.get("checkTime")) > 0)) {
						before = x;
					}
				}
				Map<String, Object> reply = new HashMap<String, Object>(record);
				reply.remove("kind");
				reply.put("checkdate", record.get("checkTime"));
				reply.put("weightdiff", before == null ? "0" : new BigDecimal(record.get("weight"))
						.subtract(new BigDecimal(before.get("weight"))).toPlainString());
				return reply;
			}
		});
	}

	/** Keeps a reading for the member: its values, height from the profile, a new hid. */
	private static Map<String, String> store(ApiServer api, ApiServer.Member member, String kind, Map<String, String> values,
			String checkTime, String devCode) {
		Map<String, String> record = new HashMap<>();
		record.put("kind", kind);
		record.put("hid", api.newId());
		record.put("checkTime", checkTime);
		record.put("dfrom", "1");
		record.put("height", member.fields.get("height"));
		if (devCode != null) {
			record.put("devCode", devCode);
		}
		for (String key : VALUES) {
			if (values.get(key) != null && values.get(key).length() > 0) {
				record.put(key, values.get(key));
			}
		}
		member.records.add(record);
		return record;
	}

	private static Map<String, String> bind(String devCode, String location) {
		for (Map<String, String> bind : binds) {
			if (bind.get("devcode").equals(devCode) && bind.get("location").equals(location)) {
				return bind;
			}
		}
		return null;
	}

	private static Map<String, String> find(ApiServer.Member member, String checkTime, String devCode) {
		for (Map<String, String> x : member.records) {
			if (checkTime.equals(x.get("checkTime")) && devCode.equals(x.get("devCode"))) {
				return x;
			}
		}
		return null;
	}
}
