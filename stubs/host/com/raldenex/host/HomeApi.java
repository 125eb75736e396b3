/*
 * Stand-in server, home: the member's measurements (Member.records, which the measuring screens
 * post) listed newest first in pages (queryHealthData), and deleted by hid (deleteData: testType
 * "0" weight -> hisWH, "1" body fat -> hisBS; deleteBP -> hisBP).
 */
package com.raldenex.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeApi {
	static void register(final ApiServer api) {
		api.on("queryHealthData", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				List<Map<String, String>> records = r.member().records;
				List<Map<String, String>> found = new ArrayList<>();
				for (int i = records.size() - 1; i >= 0; i--) {
					Map<String, String> record = records.get(i);
					String time = record.get("checkTime");
					if ("1".equals(r.get("is" + record.get("kind").substring(3))) && time.compareTo(r.get("beginDate")) >= 0
							&& time.compareTo(r.get("endDate")) <= 0) {
						found.add(record);
					}
				}
				Collections.sort(found, new Comparator<Map<String, String>>() {
					@Override
					public int compare(Map<String, String> a, Map<String, String> b) {
						return b.get("checkTime").compareTo(a.get("checkTime"));
					}
				});
				int size = Integer.parseInt(r.get("pageSize"));
				int page = Integer.parseInt(r.get("pageNumber"));
				Map<String, Object> reply = new HashMap<>();
				reply.put("curPage", page);
				reply.put("pageCount", (found.size() + size - 1) / size);
				reply.put("totalCount", found.size());
				if (found.isEmpty()) {
					return reply;
				}
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, String> record : found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size()))) {
					Map<String, String> values = new HashMap<>(record);
					values.remove("kind");
					values.remove("checkTime");
					Map<String, Object> entry = new HashMap<>();
					entry.put("checkTime", record.get("checkTime"));
					entry.put(record.get("kind"), values);
					list.add(entry);
				}
				reply.put("dataList", list);
				return reply;
			}
		});
		api.on("deleteData", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				return delete(r, "0".equals(r.get("testType")) ? "hisWH" : "hisBS", r.get("dataId"));
			}
		});
		api.on("deleteBP", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				return delete(r, "hisBP", r.get("hid"));
			}
		});
	}

	private static Map<String, Object> delete(ApiServer.Request r, String kind, String hid) throws ApiServer.Reject {
		for (Map<String, String> record : r.member().records) {
			if (kind.equals(record.get("kind")) && record.get("hid").equals(hid)) {
				r.member().records.remove(record);
				return null;
			}
		}
		throw new ApiServer.Reject("记录不存在或已删除");
	}
}
