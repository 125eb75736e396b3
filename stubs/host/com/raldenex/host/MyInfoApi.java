/*
 * Stand-in for the server's "My info" endpoints: system messages (queryTips, submitTipsRead) over
 * the tips in myinfo.json, each member's disease answers (queryDisease, submitDisease) and habit
 * survey answers (queryAllSurveyAn over the questions in myinfo.json, submitSurveyBatchAn), and the
 * picture storage's upload (upload: keeps the picture in api.files, served at /<key>).
 * What a member read, deleted or answered is kept in Member.fields.
 */
package com.raldenex.host;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyInfoApi {
	private static final String[] DISEASE = {"ishyp", "ishypMed", "ishypHi", "isstrok", "isatherosclerotic", "ischd",
			"isdiabetes", "isinsulin", "isnephritis", "isanemia"};

	static class Seed {
		List<Map<String, String>> tips;
		List<Map<String, String>> questions;
	}

	static void register(final ApiServer api) {
		final Seed seed = new Gson().fromJson(new InputStreamReader(MyInfoApi.class.getResourceAsStream("myinfo.json"),
				StandardCharsets.UTF_8), Seed.class);
		seed.tips.sort(new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return b.get("tipsDate").compareTo(a.get("tipsDate"));
			}
		});
		api.page("/tips.html", "健康提醒", "按时测量，记录数据，保持健康的生活习惯。");
		api.on("queryTips", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				List<Map<String, String>> tips = new ArrayList<>();
				int noRead = 0;
				for (Map<String, String> tip : seed.tips) {
					if (!has(member, "tipsDeleted", tip.get("id"))) {
						Map<String, String> t = new HashMap<>(tip);
						t.put("isread", has(member, "tipsRead", tip.get("id")) ? "1" : "0");
						noRead += "0".equals(t.get("isread")) ? 1 : 0;
						tips.add(t);
					}
				}
				int size = Integer.parseInt(r.get("pageSize"));
				int page = Integer.parseInt(r.get("pageNumber"));
				Map<String, Object> answer = new LinkedHashMap<>();
				answer.put("noRead", String.valueOf(noRead));
				answer.put("curPage", String.valueOf(page));
				answer.put("pageCount", String.valueOf(Math.max(1, (tips.size() + size - 1) / size)));
				answer.put("dataList", tips.subList(Math.min(tips.size(), (page - 1) * size), Math.min(tips.size(), page * size)));
				return answer;
			}
		});
		api.on("submitTipsRead", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				String key = "2".equals(r.get("actionType")) ? "tipsDeleted" : "tipsRead";
				for (String id : r.get("idList").split(",")) {
					if (!has(member, key, id)) {
						member.fields.put(key, member.fields.getOrDefault(key, ",") + id + ",");
					}
				}
				return null;
			}
		});
		api.on("queryDisease", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				Map<String, Object> answer = new HashMap<>();
				for (String key : DISEASE) {
					answer.put(key, member.fields.get(key));
				}
				return answer;
			}
		});
		api.on("submitDisease", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				for (String key : DISEASE) {
					if (r.get(key) != null) {
						member.fields.put(key, r.get(key));
					}
				}
				return null;
			}
		});
		api.on("queryAllSurveyAn", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				List<Map<String, String>> list = new ArrayList<>();
				for (Map<String, String> question : seed.questions) {
					Map<String, String> q = new HashMap<>(question);
					q.put("memAnswer", member.fields.get("survey." + q.get("qid") + ".answer"));
					q.put("memAnswerValue", member.fields.get("survey." + q.get("qid") + ".value"));
					list.add(q);
				}
				Map<String, Object> answer = new HashMap<>();
				answer.put("dataList", list);
				return answer;
			}
		});
		api.on("submitSurveyBatchAn", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				List<Map<String, String>> answers = new Gson().fromJson(r.get("jsonData"),
						new TypeToken<List<Map<String, String>>>() {
						}.getType());
				for (Map<String, String> a : answers) {
					if (a.get("answervalue") != null) {
						member.fields.put("survey." + a.get("qid") + ".answer", a.get("answervalue"));
						member.fields.put("survey." + a.get("qid") + ".value", a.get("answerpoint"));
					}
				}
				return null;
			}
		});
		api.on("upload", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) {
				api.files.put("/" + r.get("key"), Base64.getDecoder().decode(r.get("file")));
				Map<String, Object> answer = new HashMap<>();
				answer.put("key", r.get("key"));
				return answer;
			}
		});
	}

	private static boolean has(ApiServer.Member member, String key, String id) {
		return member.fields.getOrDefault(key, ",").contains("," + id + ",");
	}
}
