/*
 * Stand-in server, health tab: the trend charts (mapWFData, mapBSData, mapBPData) and the blood-pressure
 * rhythm analysis (analyzerBaseCheck, analyzerPointData, analyzerLatestIndex, analyzerNotice), all
 * computed from the member's stored readings (Member.records), and the trend help page.
 * Periods (dtype): 1 the 7 latest readings, 2 the last 7 days, 3 the last 30 days, 4 the last 12
 * months; a day or month holds the mean of its readings, or nothing. Rhythm slots are the 48 half
 * hours of the day from 00:00; a slot holds the mean of every blood-pressure reading taken in it.
 */
package com.raldenex.host;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HealthApi {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] BS = {"offalfat", "skinfat", "water", "muscle", "bone", "metabolism", "bmi", "bodyage"};
	private static final String[] BP = {"sbp", "dbp", "hr"};
	/** The notice for each risk level (0 normal .. 4 very high), then the one for no readings. */
	private static final String[] NOTICES = {
			"您的血压及其昼夜节律处于正常范围，请保持良好的生活习惯并定期测量。",
			"您的血压偏高或波动较大，心血管风险为低危，建议注意饮食清淡、规律作息。",
			"您的血压已达高血压1级水平，心血管风险为中危，建议咨询医生并坚持每日测量。",
			"您的血压已达高血压2级水平，心血管风险为高危，请尽快就医并遵医嘱治疗。",
			"您的血压已达高血压3级水平，心血管风险为很高危，请立即就医。",
			"暂无血压数据，请在一天的不同时段测量血压后查看分析。"};

	static void register(final ApiServer api) {
		api.page("/ryfit-jt/vastrend.html", "血压节律说明",
				"请在一天的48个半小时时段内分别测量血压，采集满28个时段且没有连续5个时段未测量，即可查看血压节律分析。");
		api.on("mapWFData", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				String key = "1".equals(r.get("wf")) ? "weight" : "fat";
				return chart(r.member(), r.get("dtype"), new String[]{"hisWH", "hisBS"}, new String[]{key}, "checkDate");
			}
		});
		api.on("mapBSData", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				return chart(r.member(), r.get("dtype"), new String[]{"hisBS"}, BS, "checkdate");
			}
		});
		api.on("mapBPData", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				return chart(r.member(), r.get("dtype"), new String[]{"hisBP"}, BP, "checkdate");
			}
		});
		api.on("analyzerBaseCheck", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				double[][] slots = slots(r.member(), LocalDate.MIN, LocalDate.MAX);
				List<Map<String, String>> list = new ArrayList<>();
				for (int i = 0; i < 48; i++) {
					Map<String, String> slot = new HashMap<>();
					slot.put("timeBegin", String.format("%02d%02d", i / 2, i % 2 * 30));
					slot.put("status", slots[i][3] > 0 ? "1" : "0");
					list.add(slot);
				}
				return AccountApi.reply("dataList", list);
			}
		});
		api.on("analyzerPointData", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				double[][] slots = slots(r.member(), LocalDate.parse(r.get("beginDate")), LocalDate.parse(r.get("endDate")));
				List<Map<String, String>> list = new ArrayList<>();
				for (double[] slot : slots) {
					Map<String, String> point = new HashMap<>();
					for (int k = 0; k < 3; k++) {
						point.put(BP[k], String.valueOf(Math.round(slot[k])));
					}
					list.add(point);
				}
				return AccountApi.reply("dataList", list);
			}
		});
		api.on("analyzerLatestIndex", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				double[] index = index(r.member());
				Map<String, Object> reply = new HashMap<>();
				if (index != null) {
					reply.put("halbergIndex", format(index[0]));
					reply.put("cardioriskIndex", String.valueOf((int) index[1]));
				}
				return reply;
			}
		});
		api.on("analyzerNotice", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				double[] index = index(r.member());
				int count = 0;
				for (Map<String, String> rec : r.member().records) {
					LocalDate day = LocalDateTime.parse(rec.get("checkTime"), TIME).toLocalDate();
					if ("hisBP".equals(rec.get("kind")) && !day.isBefore(LocalDate.parse(r.get("beginDate")))
							&& !day.isAfter(LocalDate.parse(r.get("endDate")))) {
						count++;
					}
				}
				List<Map<String, String>> list = new ArrayList<>();
				list.add(prompt(r, "自" + r.get("beginDate") + "起共测量血压" + count + "次。", index == null || index[1] == 0));
				list.add(prompt(r, NOTICES[index == null ? 5 : (int) index[1]], index == null || index[1] == 0));
				return AccountApi.reply("dataList", list);
			}
		});
	}

	/**
	 * The points of one period: min/max of each value over the points (absent when there are none)
	 * and dataList in ascending time, each point with its date under dateKey.
	 */
	private static Map<String, Object> chart(ApiServer.Member member, String dtype, String[] kinds, String[] keys,
			String dateKey) {
		List<Map<String, String>> recs = new ArrayList<>();
		for (Map<String, String> rec : member.records) {
			for (String kind : kinds) {
				if (kind.equals(rec.get("kind")) && rec.get(keys[0]) != null) {
					recs.add(rec);
				}
			}
		}
		recs.sort((a, b) -> a.get("checkTime").compareTo(b.get("checkTime")));
		List<Map<String, String>> points = new ArrayList<>();
		if ("1".equals(dtype)) {
			for (Map<String, String> rec : recs.subList(Math.max(0, recs.size() - 7), recs.size())) {
				points.add(point(rec.get("checkTime"), keys, dateKey, List.of(rec)));
			}
		} else {
			boolean year = "4".equals(dtype);
			int n = year ? 12 : "3".equals(dtype) ? 30 : 7;
			LocalDate first = year ? LocalDate.now().withDayOfMonth(1).minusMonths(11) : LocalDate.now().minusDays(n - 1);
			for (int i = 0; i < n; i++) {
				LocalDate from = year ? first.plusMonths(i) : first.plusDays(i);
				LocalDate to = year ? from.plusMonths(1) : from.plusDays(1);
				List<Map<String, String>> in = new ArrayList<>();
				for (Map<String, String> rec : recs) {
					LocalDate day = LocalDateTime.parse(rec.get("checkTime"), TIME).toLocalDate();
					if (!day.isBefore(from) && day.isBefore(to)) {
						in.add(rec);
					}
				}
				points.add(point(from.atStartOfDay().format(TIME), keys, dateKey, in));
			}
		}
		Map<String, Object> reply = new HashMap<>();
		for (String key : keys) {
			for (Map<String, String> p : points) {
				if (p.get(key) != null) {
					double v = Double.parseDouble(p.get(key));
					Object min = reply.get("min" + key);
					Object max = reply.get("max" + key);
					reply.put("min" + key, min == null || v < Double.parseDouble((String) min) ? p.get(key) : min);
					reply.put("max" + key, max == null || v > Double.parseDouble((String) max) ? p.get(key) : max);
				}
			}
		}
		reply.put("dataList", points);
		return reply;
	}

	/** One point: the date and the mean of each value over the readings (none: no value). */
	private static Map<String, String> point(String date, String[] keys, String dateKey, List<Map<String, String>> recs) {
		Map<String, String> point = new HashMap<>();
		point.put(dateKey, date);
		for (String key : keys) {
			double sum = 0;
			int n = 0;
			for (Map<String, String> rec : recs) {
				if (rec.get(key) != null) {
					sum += Double.parseDouble(rec.get(key));
					n++;
				}
			}
			if (n > 0) {
				point.put(key, format(sum / n));
			}
		}
		return point;
	}

	/** Per half-hour slot from 00:00: mean sbp, dbp, hr of the blood-pressure readings between the days, and their count. */
	private static double[][] slots(ApiServer.Member member, LocalDate from, LocalDate to) {
		double[][] slots = new double[48][4];
		for (Map<String, String> rec : member.records) {
			LocalDateTime time = LocalDateTime.parse(rec.get("checkTime"), TIME);
			if ("hisBP".equals(rec.get("kind")) && !time.toLocalDate().isBefore(from) && !time.toLocalDate().isAfter(to)) {
				double[] slot = slots[time.getHour() * 2 + time.getMinute() / 30];
				for (int k = 0; k < 3; k++) {
					slot[k] = (slot[k] * slot[3] + Double.parseDouble(rec.get(BP[k]))) / (slot[3] + 1);
				}
				slot[3]++;
			}
		}
		return slots;
	}

	/**
	 * The Halberg index and the risk level from the slot means, or null without readings. The index is
	 * the day-night swing of systolic pressure: half the spread of the slot means, in percent of their
	 * mean. The level is the grade of the mean pressure (0 below 130/85, 1 below 140/90, 2 below
	 * 160/100, 3 below 180/110, else 4), one higher when the index is 10 or more.
	 */
	private static double[] index(ApiServer.Member member) {
		double sbp = 0, dbp = 0, min = Double.MAX_VALUE, max = 0;
		int n = 0;
		for (double[] slot : slots(member, LocalDate.MIN, LocalDate.MAX)) {
			if (slot[3] > 0) {
				sbp += slot[0];
				dbp += slot[1];
				min = Math.min(min, slot[0]);
				max = Math.max(max, slot[0]);
				n++;
			}
		}
		if (n == 0) {
			return null;
		}
		sbp /= n;
		dbp /= n;
		double halberg = (max - min) / 2 / sbp * 100;
		int level = 0;
		for (double[] limit : new double[][]{{130, 85}, {140, 90}, {160, 100}, {180, 110}}) {
			if (sbp >= limit[0] || dbp >= limit[1]) {
				level++;
			}
		}
		return new double[]{halberg, Math.min(4, level + (halberg >= 10 ? 1 : 0))};
	}

	private static Map<String, String> prompt(ApiServer.Request r, String content, boolean normal) {
		Map<String, String> prompt = new HashMap<>();
		prompt.put("typeId", r.get("type"));
		prompt.put("content", content);
		prompt.put("mathDate", r.get("endDate"));
		prompt.put("createTime", LocalDateTime.now().format(TIME));
		prompt.put("isNormal", normal ? "1" : "0");
		return prompt;
	}

	/** A value as the app shows it: whole numbers plain, else one decimal. */
	private static String format(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.1f", v);
	}
}
